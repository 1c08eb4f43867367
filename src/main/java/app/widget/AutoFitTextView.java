/*
 * A text view that tries its current size first and drops straight to a minimum size when the text
 * does not fit. Fit means the line count is within maxLines and no line is ellipsized. Only these
 * two sizes are used.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;

import res.StyleableAttributes;

public final class AutoFitTextView extends ColorStateTextView {
    public final boolean autoSizeEnabled;
    /**
     * Only setTextSize(float) and setTextAppearance update this value; the pixel overload used in
     * onMeasure leaves it alone, so each measure starts again from the full size.
     */
    public float currentTextSize;
    public final float minTextSize;

    public AutoFitTextView(Context context) {
        super(context, 2130969015);
        this.currentTextSize = getTextSize();
        TypedArray array = context.getTheme().obtainStyledAttributes(null, StyleableAttributes.autoFitTextAttrs, 2130969015, 0);
        this.autoSizeEnabled = array.getBoolean(1, true);
        this.minTextSize = array.getDimensionPixelSize(0, context.getResources().getDimensionPixelSize(2131166629));
        array.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With sizing disabled, or the full size already at or below the minimum, the view
        // measures normally. Example: full 48 px, minimum 32 px, an ellipsized line leads to a
        // second measure at 32 px.
        if (this.autoSizeEnabled && this.currentTextSize > this.minTextSize) {
            // Unit 0 is pixels, matching getTextSize.
            setTextSize(0, this.currentTextSize);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Layout layout = getLayout();
            int lineCount = layout.getLineCount();
            if (getMaxLines() <= 0 || lineCount <= getMaxLines()) {
                // keep the full text size unless some line got ellipsized
                boolean ellipsized = false;
                for (int line = 0; line < lineCount; line++) {
                    if (layout.getEllipsisCount(line) > 0) {
                        ellipsized = true;
                        break;
                    }
                }
                if (!ellipsized) {
                    return;
                }
            }
            setTextSize(0, this.minTextSize);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        this.currentTextSize = getTextSize();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        this.currentTextSize = getTextSize();
    }
}
