/*
 * Linear layout that draws a shadow whose strength follows the view's alpha, and reapplies it
 * whenever the alpha changes.
 */
package com.xiaomi.subscreencenter.pin;

import com.xiaomi.subscreencenter.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import effects.ActivityListener;

import app.device.AnimUtils;

public class PinShadowButtonParent extends LinearLayout {
    public final int shadowColor;

    public PinShadowButtonParent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.shadowColor = getResources().getColor(R.color.pin_message_button_shadow, null);
        // Makes the first shadow match the alpha at construction.
        setShadowAlpha(getAlpha());
    }

    private void setShadowAlpha(float alpha) {
        // Blends from colour 0, which is fully transparent, to the resource shadow colour by
        // alpha, so alpha 0 shows no shadow and 1 the full colour.
        ActivityListener.applyShadow(this, AnimUtils.evaluateColor(alpha, 0, this.shadowColor), 0.0f, 60.0f, 100.0f);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        setShadowAlpha(alpha);
    }
}
