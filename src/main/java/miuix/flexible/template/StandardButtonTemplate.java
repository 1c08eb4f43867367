/*
 * Maps the view ids of a titled layout with a message, a single button and a button panel to
 * layout settings held in two static tables. One table is used when getLevel() equals 1 and the
 * other at every other level. getLayoutParams looks up the child's viewId in the current level's
 * table and returns the child's own params when there is no entry. onAddAuxiliaryViews adds the
 * aux panel. onPreBuildViewTree applies gravity, margin and priority from the looked-up entry to
 * each direct child, after the base class step.
 */
package miuix.flexible.template;

import com.xiaomi.subscreencenter.R;
import util.ErrorLogger;
import layout.MarkLayoutParams;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flexible template for standard layouts with buttons.
 */
public class StandardButtonTemplate extends AbstractMarkTemplate {
    /**
     * Table used at level 1. In this file it is filled only in the first static block.
     */
    private static final SparseArray<MarkLayoutParams> NORMAL_PARAMS = new SparseArray<>();
    /**
     * Table used at every level other than 1. It starts from copyWith and has every key re-put by
     * the second static block.
     */
    private static final SparseArray<MarkLayoutParams> LARGE_PARAMS;

    static {
        MarkLayoutParams titleLayout = generateLayoutParams(1, 0, 0,
                Gravity.CENTER_VERTICAL, 0);
        titleLayout.setMargins(0, 0, 16);
        NORMAL_PARAMS.put(R.id.text_panel, titleLayout);
        NORMAL_PARAMS.put(R.id.aux_view_panel,
                generateLayoutParams(2, 0, 1,
                        Gravity.CENTER_VERTICAL, 1));

        MarkLayoutParams titleTextLayout = generateLayoutParams(3, 0, 0,
                Gravity.CENTER_VERTICAL, 2);
        titleTextLayout.setMargins(0, 0, 0);
        NORMAL_PARAMS.put(R.id.miuix_alertTitle, titleTextLayout);
        MarkLayoutParams titleImageLayout = generateLayoutParams(3, 0, 0,
                Gravity.CENTER_VERTICAL, 3);
        titleImageLayout.setMargins(8, 0, 0);
        titleImageLayout.flag = 1;
        NORMAL_PARAMS.put(R.id.miuix_title_container, titleImageLayout);
        MarkLayoutParams messageLayout = generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 4);
        messageLayout.setMargins(0, 10, 0);
        NORMAL_PARAMS.put(R.id.message, messageLayout);
        // R.id.button has an entry in both tables of this template. The raw gravity value 8388629
        // used here also appears for both button panel entries.
        MarkLayoutParams normalButtonLayout = generateLayoutParams(1, 0, 0,
                8388629, 5);
        normalButtonLayout.setMargins(10, 0, 0);
        NORMAL_PARAMS.put(R.id.button, normalButtonLayout);
        MarkLayoutParams buttonPanelLayout = generateLayoutParams(1, 0, 0,
                8388629, 6);
        // This file puts nothing into NORMAL_PARAMS for R.id.buttonPanel; this entry is passed
        // only to copyWith.
        buttonPanelLayout.setMargins(10, 0, 0);
        // The large params start from the normal ones, then get overridden below.
        LARGE_PARAMS = ErrorLogger.copyWith(NORMAL_PARAMS, R.id.buttonPanel, buttonPanelLayout);
    }

    static {
        // Static initializers run in source order, so LARGE_PARAMS is already assigned when this
        // block runs; moved above the first block, it would read the field before assignment. This
        // block re-puts all seven ids, replacing the copied entries. Here aux_view_panel changes
        // from (2, 0, 1, CENTER_VERTICAL, 1) to (1, 0, 0, NO_GRAVITY, 0).
        LARGE_PARAMS.put(R.id.aux_view_panel,
                generateLayoutParams(1, 0, 0,
                        Gravity.NO_GRAVITY, 0));

        MarkLayoutParams titleLayout = generateLayoutParams(1, 0, 0,
                Gravity.CENTER_VERTICAL, 1);
        titleLayout.setMargins(0, 0, 16);
        LARGE_PARAMS.put(R.id.text_panel, titleLayout);
        // The title text takes the third argument 1 that aux_view_panel gives up, and its first
        // argument drops from 3 to 2.
        MarkLayoutParams titleTextLayout = generateLayoutParams(2, 0, 1,
                Gravity.CENTER_VERTICAL, 2);
        titleTextLayout.setMargins(0, 0, 0);
        LARGE_PARAMS.put(R.id.miuix_alertTitle, titleTextLayout);
        MarkLayoutParams titleImageLayout = generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 3);
        titleImageLayout.setMargins(0, 4, 0);
        titleImageLayout.flag = 1;
        LARGE_PARAMS.put(R.id.miuix_title_container, titleImageLayout);
        MarkLayoutParams messageLayout = generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 4);
        messageLayout.setMargins(0, 10, 0);
        LARGE_PARAMS.put(R.id.message, messageLayout);
        // At large levels the button gets the same arguments and margins as the message entry,
        // apart from the last argument. This replaces the normal raw gravity and (10, 0, 0)
        // margins.
        MarkLayoutParams normalButtonLayout = generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 5);
        normalButtonLayout.setMargins(0, 10, 0);
        LARGE_PARAMS.put(R.id.button, normalButtonLayout);
        MarkLayoutParams largeButtonLayout = generateLayoutParams(1, 0, 0,
                8388629, 6);
        largeButtonLayout.setMargins(10, 0, 0);
        LARGE_PARAMS.put(R.id.buttonPanel, largeButtonLayout);
    }

    @Override
    public MarkLayoutParams getLayoutParams(View child) {
        // The lookup key is the child's own viewId. For example, R.id.button maps to
        // normalButtonLayout at level 1 and to the large (2, 0, 0, NO_GRAVITY, 5) entry at any
        // other level. Ids absent from the table return childLp.
        MarkLayoutParams childLp = getChildViewLayoutParamsSafe(child);
        final int id = childLp.viewId;
        MarkLayoutParams params;
        int level = getLevel();
        // Level 1 uses the normal params, every other level the large ones.
        if (level == 1) {
            params = NORMAL_PARAMS.get(id);
        } else {
            params = LARGE_PARAMS.get(id);
        }
        if (params == null) {
            return childLp;
        } else {
            return params;
        }

    }

    @Override
    public void onAddAuxiliaryViews(ViewGroup container) {
        super.onAddAuxiliaryViews(container);
        // Only the aux panel is added here, through the three-argument overload; its id is a key
        // in both tables.
        addAuxiliaryView(container, mContext, R.id.aux_view_panel);
    }

    @Override
    public void onPreBuildViewTree(ViewGroup container) {
        // The loop runs after the base class step and covers the direct children counted at that
        // moment.
        super.onPreBuildViewTree(container);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            MarkLayoutParams childLp = getChildViewLayoutParamsSafe(child);
            // If the table has no entry for the child's id, this is the child's own params again,
            // so the setters below receive values drawn from the child alone.
            MarkLayoutParams templateLp = getLayoutParams(child);
            setGravity(childLp, templateLp);
            setMargin(childLp, templateLp);
            setPriority(childLp, templateLp);
        }
    }
}
