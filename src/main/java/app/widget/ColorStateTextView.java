package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * Caches the default and selected text colours whenever the colour list changes.
 */
public class ColorStateTextView extends TextView {
    public int defaultColor;
    public boolean selectedColorDiffers;
    public ColorStateList textColors;

    public ColorStateTextView(Context context, int defStyle) {
        super(context, null, defStyle);
        this.selectedColorDiffers = false;
        updateColors();
    }

    public final void updateColors() {
        this.textColors = getTextColors();
        // The enabled-state colour falls back to a resource colour when the list has no entry for
        // that state.
        this.defaultColor = this.textColors.getColorForState(ENABLED_STATE_SET, getResources().getColor(2131100569));
        int selectedColor = this.textColors.getColorForState(ENABLED_SELECTED_STATE_SET, this.defaultColor);
        this.selectedColorDiffers = false;
        if (this.defaultColor != selectedColor) {
            // This flag is recomputed on every call, so it is false again when a new colour list
            // makes the two colours equal.
            this.selectedColorDiffers = true;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // the selected state is never applied
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(false);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        updateColors();
    }
}
