/*
 * Text view that always reports focus, so TextView marquee scrolling, which needs a focused or
 * selected view, runs without real focus.
 */
package com.xiaomi.subscreencenter.guide;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isFocused() {
        return true;
    }
}
