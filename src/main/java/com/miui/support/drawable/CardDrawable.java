/*
 * Fills a rounded rectangle with a solid color and lets the inherited state drawing paint over it.
 * Padding, corner radius, corner type and outline mode come either from XML attributes or from a
 * state object. The state-copy constructor and inflate follow the same sequence: set the fields,
 * push radius and type through applyCorner, invalidate, then write everything back into
 * constantState. draw rebuilds the path on each visible frame, and getOutline reuses that path, so
 * the outline follows the most recent visible draw.
 */
package com.miui.support.drawable;

import cardstate.PriorityKeyFunction;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardDrawable extends CardStateDrawable {
    public int color;
    /**
     * This object is what getConstantState hands out, so any copy made from this drawable starts
     * from whatever updateConstantState last wrote here.
     */
    public final PriorityKeyFunction constantState;
    public int left;
    public int radius;
    public int right;
    public boolean roundedOutline = true;
    public final Paint paint = new Paint();
    public final Rect padding = new Rect();
    public int top;
    public int bottom;

    /**
     * A fresh state with roundedOutline true matches the field default. Color, padding and radius
     * stay 0 until inflate fills them in.
     */
    public CardDrawable() {
        PriorityKeyFunction priorityKeyFunction = new PriorityKeyFunction();
        priorityKeyFunction.roundedOutline = true;
        this.constantState = priorityKeyFunction;
    }

    public CardDrawable(PriorityKeyFunction priorityKeyFunction, Resources resources) {
        super(priorityKeyFunction, resources);
        // The incoming state is copied, so later updateConstantState calls on this drawable never
        // change the state object the caller passed.
        this.constantState = new PriorityKeyFunction(priorityKeyFunction);
        this.paint.setStyle(Paint.Style.FILL);
        this.color = priorityKeyFunction.color;
        this.left = priorityKeyFunction.left;
        this.right = priorityKeyFunction.right;
        this.top = priorityKeyFunction.top;
        this.bottom = priorityKeyFunction.bottom;
        this.radius = priorityKeyFunction.radius;
        this.cornerType = priorityKeyFunction.cornerType;
        this.roundedOutline = priorityKeyFunction.roundedOutline;
        // The padding rectangle is rebuilt from the four edges, so getPadding reports exactly the
        // state's left, top, right and bottom.
        this.padding.set(this.left, this.top, this.right, this.bottom);
        this.paint.setColor(this.color);
        int newRadius = this.radius;
        int newType = this.cornerType;
        // cornerRadius and the helper's radius must be set before applyCorner so that the corner
        // setup uses the new radius, not a stale one.
        this.cornerRadius = newRadius;
        this.cornerHelper.radius = newRadius;
        this.cornerType = newType;
        applyCorner(newRadius, newType);
        invalidateSelf();
        // Writing back last means the copied state reflects the values just loaded, including the
        // inherited state fields.
        updateConstantState();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (isVisible()) {
            Path path = this.path;
            path.reset();
            // The path is reset and rebuilt from the current bounds and radii on each visible
            // draw, so size changes take effect on the next frame.
            path.addRoundRect(this.bounds, this.radii, Path.Direction.CW);
            canvas.drawPath(path, this.paint);
        }
        // The base class draws after the fill even when this drawable is not visible, so its
        // output lies above the card background.
        super.draw(canvas);
    }

    // Copies the current values into the shared constant state.
    public final void updateConstantState() {
        // The copy includes the inherited corner and state fields, so a drawable built from this
        // state starts with the same corners and state values.
        this.constantState.color = this.color;
        this.constantState.radius = this.radius;
        this.constantState.left = this.left;
        this.constantState.top = this.top;
        this.constantState.right = this.right;
        this.constantState.bottom = this.bottom;
        this.constantState.cornerType = this.cornerType;
        this.constantState.roundedOutline = this.roundedOutline;
        this.constantState.normalState = this.normalState;
        this.constantState.cornerRadius = this.cornerRadius;
        this.constantState.pressedState = this.pressedState;
        this.constantState.hoveredState = this.hoveredState;
        this.constantState.focusedState = this.focusedState;
        this.constantState.disabledState = this.disabledState;
        this.constantState.checkedState = this.checkedState;
        this.constantState.activatedState = this.activatedState;
        this.constantState.selectedState = this.selectedState;
    }

    @Override
    public final Drawable.ConstantState getConstantState() {
        return this.constantState;
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, so callers cannot assume the drawable is opaque or
        // transparent.
        return 0;
    }

    @Override
    public final void getOutline(Outline outline) {
        if (!this.roundedOutline) {
            super.getOutline(outline);
        } else {
            // The rounded outline reuses the path from the last visible draw instead of building
            // its own, so it matches what was actually filled.
            outline.setPath(this.path);
        }
    }

    @Override
    public final boolean getPadding(Rect rect) {
        // The stored padding is always copied out and true returned, even when every edge is 0.
        rect.set(this.padding);
        return true;
    }

    @Override
    public final void inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(resources, xmlPullParser, attributeSet, theme);
        TypedArray obtainAttributes;
        int[] attrs = styles.CardAttrs.cardDrawable;
        if (theme != null) {
            // With a theme, attributes resolve through theme styles. Without one, only the raw
            // resource attributes are read.
            obtainAttributes = theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
        } else {
            obtainAttributes = resources.obtainAttributes(attributeSet, attrs);
        }
        this.paint.setStyle(Paint.Style.FILL);
        // Attribute indices map to fields as 0 color, 1 radius, 2 bottom, 3 left, 4 right, 5 top,
        // 6 corner type and 7 rounded outline. Missing dimensions default to 0 and a missing
        // outline flag to true.
        this.color = obtainAttributes.getColor(0, -16777216);
        this.left = obtainAttributes.getDimensionPixelSize(3, 0);
        this.right = obtainAttributes.getDimensionPixelSize(4, 0);
        this.top = obtainAttributes.getDimensionPixelSize(5, 0);
        this.bottom = obtainAttributes.getDimensionPixelSize(2, 0);
        this.radius = obtainAttributes.getDimensionPixelSize(1, 0);
        this.cornerType = obtainAttributes.getInteger(6, 0);
        this.roundedOutline = obtainAttributes.getBoolean(7, true);
        this.padding.set(this.left, this.top, this.right, this.bottom);
        this.paint.setColor(this.color);
        int newRadius = this.radius;
        int newType = this.cornerType;
        this.cornerRadius = newRadius;
        this.cornerHelper.radius = newRadius;
        this.cornerType = newType;
        // This step uses the same ordering as the state constructor: the radius goes to
        // cornerRadius and the helper before applyCorner runs.
        applyCorner(newRadius, newType);
        invalidateSelf();
        updateConstantState();
        // Recycling comes after every read because a recycled TypedArray must not be accessed
        // again.
        obtainAttributes.recycle();
    }
}
