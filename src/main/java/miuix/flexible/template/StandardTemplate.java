/*
 * Assigns layout settings to the title, message, image container, aux panel and button panel of a
 * standard layout. The settings are looked up by view id in one of two static tables chosen by
 * getLevel(): 1 picks NORMAL_PARAMS and any other level picks LARGE_PARAMS. Ids without an entry
 * keep the child's own params. onPreBuildViewTree runs after the base class step and hands each
 * direct child's params and its table entry to the gravity, margin and priority setters.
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
 * Flexible template for standard layouts.
 */
public class StandardTemplate extends AbstractMarkTemplate {
    /**
     * Level-1 table. This file fills it only in the first static block.
     */
    private static final SparseArray<MarkLayoutParams> NORMAL_PARAMS = new SparseArray<>();
    /**
     * Table for every level but 1. It is built by copyWith and then overwritten key by key in the
     * second static block.
     */
    private static final SparseArray<MarkLayoutParams> LARGE_PARAMS;

    static {
        MarkLayoutParams titleLayout = generateLayoutParams(1, 0, 0,
                Gravity.CENTER_VERTICAL, 0);
        titleLayout.setMargins(0, 0, 16);
        NORMAL_PARAMS.put(R.id.text_panel, titleLayout);
        NORMAL_PARAMS.put(R.id.aux_view_panel, generateLayoutParams(2, 0, 1,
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
        // Nothing for R.id.buttonPanel is put into NORMAL_PARAMS in this file; this entry reaches
        // only copyWith.
        MarkLayoutParams buttonPanelLayout = generateLayoutParams(1, 0, 0,
                8388629, 5);
        buttonPanelLayout.setMargins(10, 0, 0);
        // The large params start from the normal ones, then get overridden below.
        LARGE_PARAMS = ErrorLogger.copyWith(NORMAL_PARAMS, R.id.buttonPanel, buttonPanelLayout);
    }

    static {
        // Because static initializers run in source order, LARGE_PARAMS has been assigned when
        // this block starts. This block re-puts all six ids, each replacing the copied entry.
        LARGE_PARAMS.put(R.id.aux_view_panel,
                generateLayoutParams(2, 0, 1,
                        Gravity.CENTER_VERTICAL, 0));

        // At large levels text_panel moves from first argument 1 to 3 and trades its last
        // argument, 0, for aux_view_panel's 1.
        MarkLayoutParams titleLayout = generateLayoutParams(3, 0, 0,
                Gravity.CENTER_VERTICAL, 1);
        titleLayout.setMargins(0, 0, 16);
        LARGE_PARAMS.put(R.id.text_panel, titleLayout);
        MarkLayoutParams titleTextLayout = generateLayoutParams(3, 0, 0,
                Gravity.CENTER_VERTICAL, 2);
        titleTextLayout.setMargins(0, 0, 0);
        LARGE_PARAMS.put(R.id.miuix_alertTitle, titleTextLayout);
        // The title image container drops from 3 to 2 in the first argument, from CENTER_VERTICAL
        // to NO_GRAVITY, and from margins (8, 0, 0) to (0, 4, 0).
        MarkLayoutParams titleImageLayout = generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 3);
        titleImageLayout.setMargins(0, 4, 0);
        titleImageLayout.flag = 1;
        LARGE_PARAMS.put(R.id.miuix_title_container, titleImageLayout);
        MarkLayoutParams messageLayout = generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 4);
        messageLayout.setMargins(0, 10, 0);
        LARGE_PARAMS.put(R.id.message, messageLayout);
        MarkLayoutParams buttonPanelLayout = generateLayoutParams(1, 0, 0,
                8388629, 5);
        buttonPanelLayout.setMargins(10, 0, 0);
        LARGE_PARAMS.put(R.id.buttonPanel, buttonPanelLayout);
    }

    @Override
    public MarkLayoutParams getLayoutParams(View child) {
        // For example, a child whose viewId is R.id.text_panel gets (1, 0, 0, CENTER_VERTICAL, 0)
        // at level 1 and (3, 0, 0, CENTER_VERTICAL, 1) at any other level. An unknown id falls
        // back to childLp.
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
        // Only the aux panel is added, and its id is a key in both tables.
        addAuxiliaryView(container, mContext, R.id.aux_view_panel);
    }

    @Override
    public void onPreBuildViewTree(ViewGroup container) {
        super.onPreBuildViewTree(container);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            MarkLayoutParams childLp = getChildViewLayoutParamsSafe(child);
            // When the id has no table entry, this comes from the child's own params, so the three
            // setters below draw only on the child.
            MarkLayoutParams templateLp = getLayoutParams(child);
            setGravity(childLp, templateLp);
            setMargin(childLp, templateLp);
            setPriority(childLp, templateLp);
        }
    }
}
