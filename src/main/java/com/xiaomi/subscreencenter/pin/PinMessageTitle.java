/*
 * Title text view that switches to a smaller text size once its text, measured on a single line,
 * is wider than a threshold dimension; the check runs on each size change.
 */
package com.xiaomi.subscreencenter.pin;

import com.xiaomi.subscreencenter.R;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class PinMessageTitle extends TextView {
    public PinMessageTitle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Zero sizes pass this check; only negative ones return early.
        if (width < 0 || height < 0) {
            return;
        }
        CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        StaticLayout build = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).setIncludePad(getIncludeFontPadding()).build();
        Resources resources = getResources();
        // getDesiredWidth measures the whole text on one line, independent of the layout width;
        // this only ever shrinks the size, and nothing here restores the larger one.
        if (Layout.getDesiredWidth(text, build.getPaint()) > resources.getDimensionPixelSize(R.dimen.pin_message_title_one_line_width_threshold)) {
            setTextSize(0, resources.getDimensionPixelSize(R.dimen.pin_message_title_small_text_size));
        }
    }
}
