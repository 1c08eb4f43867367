/*
 * Draws a translucent rounded overlay over the view's bounds whose colour follows the view's
 * drawable state. onStateChange turns the state set into one of the state colours, stores it in
 * stateColor and invalidates only when it differs. draw rebuilds a path each frame from the inset
 * bounds and the radii array, and scales the colour's alpha by the value from setAlpha. The radii
 * are filled only by applyCorner, which c calls with the current corner type.
 */
package com.miui.support.drawable;

import cardstate.PriorityKeyFunction;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded card shape that tints itself while its view is pressed, hovered, focused, activated...:
 * the overlay of the current state is drawn over the card, inset by j, k, l, m (left, top, right,
 * bottom). The corner type picks which corners are rounded: 0 all, 1 the top ones, 2 the bottom
 * ones, 3 none.
 */
public class CardStateDrawable extends Drawable {

    /** Holds the corner radius the radii were made from. */
    public static final class CornerHelper {
        public int radius;
    }

    public int cornerType;
    public int cornerRadius;
    public final CornerHelper cornerHelper = new CornerHelper();
    public final Path path = new Path();
    public final RectF bounds = new RectF();
    public final float[] radii = new float[8];
    public int normalState;
    public int pressedState = 0x14000000;
    public int hoveredState = 0x0A000000;
    public int focusedState = 0x0A000000;
    public int disabledState;
    public int checkedState;
    public int activatedState = 0x14000000;
    public int selectedState;
    public int j;
    public int k;
    public int l;
    public int m;
    private final Paint statePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path statePath = new Path();
    private final RectF stateBounds = new RectF();
    private int stateColor;
    private int alpha = 255;

    public CardStateDrawable() {
        statePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Copies the eight state colours and the radius but does not call applyCorner, so radii stay
     * zero (square overlay corners) until c or applyCorner runs.
     */
    public CardStateDrawable(PriorityKeyFunction state, Resources resources) {
        this();
        normalState = state.normalState;
        pressedState = state.pressedState;
        hoveredState = state.hoveredState;
        focusedState = state.focusedState;
        disabledState = state.disabledState;
        checkedState = state.checkedState;
        activatedState = state.activatedState;
        selectedState = state.selectedState;
        cornerRadius = state.cornerRadius;
    }

    /** Sets the corner radius, keeping the corner type. */
    public void c(int radius) {
        cornerRadius = radius;
        cornerHelper.radius = radius;
        applyCorner(radius, cornerType);
        invalidateSelf();
    }

    /**
     * radii holds (x, y) pairs for top-left, top-right, bottom-right, bottom-left, so indices 0-3
     * are the top corners and 4-7 the bottom ones. For example, type 1 with radius 24 gives
     * {24,24,24,24,0,0,0,0}, and any type other than 0-2 gives all zeros.
     */
    public void applyCorner(int radius, int type) {
        boolean top = type == 0 || type == 1;
        boolean bottom = type == 0 || type == 2;
        for (int i = 0; i < 4; i++) {
            radii[i] = top ? radius : 0;
            radii[4 + i] = bottom ? radius : 0;
        }
    }

    @Override
    protected void onBoundsChange(Rect newBounds) {
        super.onBoundsChange(newBounds);
        bounds.set(newBounds);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Returns true only when the chosen colour changes, which is what makes the framework redraw.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        int color = normalState;
        boolean enabled = false;
        for (int s : state) {
            if (s == android.R.attr.state_enabled) {
                enabled = true;
            }
        }
        // Pressed wins outright, and hovered replaces any earlier pick. Focused, activated,
        // checked and selected apply only while nothing else has been picked, so the first of them
        // in the array wins.
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                color = pressedState;
                break;
            } else if (s == android.R.attr.state_hovered) {
                color = hoveredState;
            } else if (s == android.R.attr.state_focused && color == normalState) {
                color = focusedState;
            } else if (s == android.R.attr.state_activated && color == normalState) {
                color = activatedState;
            } else if (s == android.R.attr.state_checked && color == normalState) {
                color = checkedState;
            } else if (s == android.R.attr.state_selected && color == normalState) {
                color = selectedState;
            }
        }
        // A non-empty state set without state_enabled means disabled, which overrides even
        // pressed. An empty set keeps the colour picked above, which is normalState.
        if (!enabled && state.length > 0) {
            color = disabledState;
        }
        if (color != stateColor) {
            stateColor = color;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // A colour of exactly 0 draws nothing; any other value, even one with a zero alpha byte,
        // is still drawn.
        if (stateColor == 0) {
            return;
        }
        Rect b = getBounds();
        stateBounds.set(b.left + j, b.top + k, b.right - l, b.bottom - m);
        statePath.reset();
        statePath.addRoundRect(stateBounds, radii, Path.Direction.CW);
        statePaint.setColor(stateColor);
        // setAlpha replaces the alpha that setColor just set. For example, colour 0x14000000 gives
        // an alpha byte of 20, and with setAlpha(128) this becomes round(20 × 128 / 255) = 10.
        statePaint.setAlpha(Math.round((stateColor >>> 24) * alpha / 255f));
        canvas.drawPath(statePath, statePaint);
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline rounds all four corners by cornerRadius over the full bounds, whatever the
        // corner type or insets.
        outline.setRoundRect(getBounds(), cornerRadius);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        statePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
