/*
 * Supplies per-view layout settings for a notification made of a title, a message, image
 * containers, a scroll view and a button panel, keyed by view id in two static tables built once
 * at class load. getLayoutParams picks a table by getLevel(): 1 selects NORMAL_PARAMS and any
 * other value selects LARGE_PARAMS. When the child's id has no entry, it falls back to the child's
 * own params. onAddAuxiliaryViews adds the aux panel and the scroll view. onPreBuildViewTree then
 * walks the container's direct children and passes each child's own params, plus the looked-up
 * entry, to the base class's gravity, margin and priority setters.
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
 * Flexible template for notifications.
 */
public class NotificationTemplate extends AbstractMarkTemplate {
    /**
     * Table used when getLevel() returns 1. In this file it is filled only by the first static
     * block.
     */
    private static final SparseArray<MarkLayoutParams> NORMAL_PARAMS = new SparseArray<>();
    /**
     * Table used for every level except 1. It is assigned from copyWith in the first static block,
     * and the second block then replaces each of its keys.
     */
    private static final SparseArray<MarkLayoutParams> LARGE_PARAMS;

    static {
        // Each entry comes from generateLayoutParams and may be adjusted by setMargins or flag
        // before it is stored. The table keeps the object itself, so a later change to it would
        // show up in every lookup.
        MarkLayoutParams titleLayout = generateLayoutParams(1, 0, 0,
                Gravity.TOP, 0);
        titleLayout.setMargins(0, 0, 16);
        NORMAL_PARAMS.put(R.id.text_panel, titleLayout);
        NORMAL_PARAMS.put(R.id.aux_view_panel, generateLayoutParams(2, 0, 1,
                Gravity.NO_GRAVITY, 1));
        MarkLayoutParams titleTextLayout = generateLayoutParams(3, 0, 0,
                Gravity.CENTER_VERTICAL, 2);
        titleTextLayout.setMargins(0, 0, 0);
        NORMAL_PARAMS.put(R.id.miuix_alertTitle, titleTextLayout);
        MarkLayoutParams titleImageLayout = generateLayoutParams(3, 0, 0,
                Gravity.CENTER_VERTICAL, 3);
        titleImageLayout.setMargins(8, 0, 0);
        // In both tables, flag is set to 1 only on the two image-container entries, the title one
        // and the message one.
        titleImageLayout.flag = 1;
        NORMAL_PARAMS.put(R.id.miuix_title_container, titleImageLayout);
        NORMAL_PARAMS.put(R.id.scrollView, generateLayoutParams(3, 1, 0,
                Gravity.NO_GRAVITY, 4));
        MarkLayoutParams messageImageLayout = generateLayoutParams(3, 0, 0,
                Gravity.CENTER_VERTICAL, 5);
        messageImageLayout.setMargins(8, 0, 0);
        messageImageLayout.flag = 1;
        NORMAL_PARAMS.put(R.id.miuix_message_container, messageImageLayout);
        MarkLayoutParams messageLayout = generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 6);
        messageLayout.setMargins(0, 10, 0);
        NORMAL_PARAMS.put(R.id.message, messageLayout);
        MarkLayoutParams buttonPanelLayout = generateLayoutParams(1, 0, 0,
                Gravity.CENTER, 7);
        // This file puts nothing into NORMAL_PARAMS for R.id.buttonPanel; this entry is only
        // handed to copyWith together with the normal table.
        buttonPanelLayout.setMargins(10, 0, 0);
        // The large params start from the normal ones, then get overridden below.
        LARGE_PARAMS = ErrorLogger.copyWith(NORMAL_PARAMS, R.id.buttonPanel, buttonPanelLayout);
    }

    static {
        // Static initializers run in source order, so this block runs after LARGE_PARAMS was
        // assigned above; placed earlier, it would read the field before assignment. Each put
        // replaces the copied entry for its id, and this block re-puts all eight ids.
        LARGE_PARAMS.put(R.id.aux_view_panel,
                generateLayoutParams(2, 0, 1,
                        Gravity.NO_GRAVITY, 0));
        // Compared with the normal table, text_panel moves from first argument 1 with TOP to 3
        // with CENTER_VERTICAL. Its last argument also swaps with aux_view_panel's, 0 and 1.
        MarkLayoutParams titleLayout = generateLayoutParams(3, 0, 0,
                Gravity.CENTER_VERTICAL, 1);
        titleLayout.setMargins(0, 0, 16);
        LARGE_PARAMS.put(R.id.text_panel, titleLayout);
        MarkLayoutParams titleTextLayout = generateLayoutParams(3, 0, 0,
                Gravity.CENTER_VERTICAL, 2);
        titleTextLayout.setMargins(0, 0, 0);
        LARGE_PARAMS.put(R.id.miuix_alertTitle, titleTextLayout);
        // In the large table both image containers drop their first argument from 3 to 2 and
        // change margins from (8, 0, 0) to (0, 4, 0).
        MarkLayoutParams titleImageLayout = generateLayoutParams(2, 0, 0,
                Gravity.CENTER_VERTICAL, 3);
        titleImageLayout.setMargins(0, 4, 0);
        titleImageLayout.flag = 1;
        LARGE_PARAMS.put(R.id.miuix_title_container, titleImageLayout);
        // The scroll view's first two arguments go from (3, 1) in the normal table to (2, 0) here.
        LARGE_PARAMS.put(R.id.scrollView, generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 4));
        MarkLayoutParams messageLayout = generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 5);
        messageLayout.setMargins(0, 10, 0);
        LARGE_PARAMS.put(R.id.message, messageLayout);
        MarkLayoutParams messageImageLayout = generateLayoutParams(2, 0, 0,
                Gravity.NO_GRAVITY, 6);
        messageImageLayout.setMargins(0, 4, 0);
        messageImageLayout.flag = 1;
        LARGE_PARAMS.put(R.id.miuix_message_container, messageImageLayout);
        MarkLayoutParams buttonPanelLayout = generateLayoutParams(1, 0, 0,
                Gravity.CENTER, 7);
        buttonPanelLayout.setMargins(10, 0, 0);
        LARGE_PARAMS.put(R.id.buttonPanel, buttonPanelLayout);
    }

    @Override
    public MarkLayoutParams getLayoutParams(View child) {
        // The child's own params supply the lookup key. For example, a child with viewId
        // R.id.message gets the normal messageLayout at level 1 and the large one at any other
        // level, while an id absent from the table yields childLp unchanged. A found entry is the
        // shared static object, not a copy.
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
        // Both ids passed here, aux_view_panel and scrollView, are keys in NORMAL_PARAMS and
        // LARGE_PARAMS.
        addAuxiliaryView(container, mContext, R.id.aux_view_panel, -1, 0);
        addAuxiliaryView(container, mContext, R.id.scrollView, -1, 0);
    }

    @Override
    public void onPreBuildViewTree(ViewGroup container) {
        // The base class step runs before the loop. The child count is read once, so the loop
        // visits only the direct children present at that point.
        super.onPreBuildViewTree(container);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            MarkLayoutParams childLp = getChildViewLayoutParamsSafe(child);
            // When the table has no entry, getLayoutParams returns the result of
            // getChildViewLayoutParamsSafe, so both arguments below come from the child itself.
            MarkLayoutParams templateLp = getLayoutParams(child);
            setGravity(childLp, templateLp);
            setMargin(childLp, templateLp);
            setPriority(childLp, templateLp);
        }
    }
}
