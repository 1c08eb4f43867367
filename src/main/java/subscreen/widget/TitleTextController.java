/*
 * Manages an auto-fitting title, an optional description and their container layout. setTitle
 * writes only when the text differs, then updates the container's enabled state and sets changed.
 * setDescription shows or hides the description and, in singleLineMode, switches the title between
 * one line and maxLines. fitTextSize finds a text size, starting from textSize, whose line height
 * fits in the height left after the title and the description's padding.
 */
package subscreen.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.widget.AutoFitTextView;
import app.widget.ColorStateTextView;

public final class TitleTextController {
    public boolean changed;
    public Object widgetHolder;
    public Context context;
    public boolean hasSubtitle;
    public AutoFitTextView titleView;
    public ColorStateTextView descView;
    public LinearLayout container;
    public float textSize;
    public float descBaseSize;
    public float minSize;
    public boolean singleLineMode;
    public int maxLines;

    /**
     * Comparing first means identical text neither rewrites the view nor sets changed.
     */
    public final void setTitle(CharSequence charSequence) {
        if (!TextUtils.equals(charSequence, titleView.getText())) {
            titleView.setText(charSequence);
            container.setEnabled(!TextUtils.isEmpty(charSequence));
            changed = true;
        }
    }

    /**
     * Uses measured sizes, so it needs a completed measure pass; when no height is left it returns
     * textSize unchanged.
     */
    public final float fitTextSize() {
        float fFitTextSize;
        float fMaxSize = this.textSize;
        Resources resources = this.context.getResources();
        int titleViewBottom = container.getMeasuredHeight()
                - titleView.getMeasuredHeight()
                - descView.getPaddingTop()
                - descView.getPaddingBottom();
        if (titleViewBottom <= 0) {
            return fMaxSize;
        }
        fFitTextSize = textSize;
        var textPaint = new TextPaint(this.descView.getPaint());
        textPaint.setTextSize(fFitTextSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Line height is descent minus ascent, where ascent is negative, rounded up to whole
        // pixels.
        int measuredHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        float halfSize = fMaxSize / 2.0f;
        float scaledDensity = resources.getDisplayMetrics().scaledDensity;
        // Shrink by one scaled pixel at a time until the text fits or half the original size is passed.
        while (measuredHeight > titleViewBottom && fFitTextSize >= halfSize) {
            // The loop tests the size before each step, so the result can fall one step below
            // half: textSize 40 with scaledDensity 3 goes 40, 37, ..., 22, 19 and stops at 19 if
            // the text never fits.
            fFitTextSize -= scaledDensity;
            textPaint.setTextSize(fFitTextSize);
            fontMetrics = textPaint.getFontMetrics();
            measuredHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        }
        return fFitTextSize;
    }

    public final void setDescription(CharSequence charSequence) {
        boolean z;
        descView.setText(charSequence);
        boolean emptyString = TextUtils.isEmpty(charSequence);

        if (emptyString) {
            z = false;
            descView.setVisibility(View.GONE);
        } else {
            z = true;
            descView.setVisibility(View.VISIBLE);
        }
        // With a visible description the title collapses to one line, and when the description is
        // cleared the title returns to maxLines. The getMaxLines checks skip the calls when the
        // title is already in the wanted state.
        if (titleView != null && singleLineMode) {
            if (z && titleView.getMaxLines() > 1) {
                titleView.setSingleLine(true);
                titleView.setMaxLines(1);
            } else if (!z && titleView.getMaxLines() == 1) {
                titleView.setSingleLine(false);
                titleView.setMaxLines(maxLines);
            }
        }
    }

}
