/*
 * Button that always reports focus, so TextView marquee scrolling, which runs only on a focused or
 * selected view, works without real focus.
 */
package com.xiaomi.subscreencenter.guide;

import android.content.Context;
import android.util.AttributeSet;

import miuix.appcompat.widget.Button;

public class MarqueeButton extends Button {
    public MarqueeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isFocused() {
        return true;
    }
}
