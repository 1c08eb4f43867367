// Stand-in for the MAML engine's drawable element base (com.miui.maml.elements.AnimatedScreenElement):
// position, size, alpha and visibility from the x, y, w, h, alpha and visibility expressions, and
// the drawing each element does.
package com.miui.maml.elements;

import android.graphics.Canvas;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;

import org.w3c.dom.Element;

public abstract class AnimatedScreenElement extends ScreenElement {
    private final Expression mX;
    private final Expression mY;
    private final Expression mW;
    private final Expression mH;
    private final Expression mAlpha;
    private final Expression mVisibility;
    private boolean mVisible = true;

    public AnimatedScreenElement(Element node, ScreenElementRoot root) {
        super(node, root);
        mX = Expression.build(getVariables(), node.getAttribute("x"));
        mY = Expression.build(getVariables(), node.getAttribute("y"));
        mW = Expression.build(getVariables(), node.getAttribute("w"));
        mH = Expression.build(getVariables(), node.getAttribute("h"));
        mAlpha = Expression.build(getVariables(), node.getAttribute("alpha"));
        mVisibility = Expression.build(getVariables(), node.getAttribute("visibility"));
    }

    protected abstract void doRender(Canvas canvas);

    @Override
    protected void doTick(long currentTime) {
        boolean visible = isVisible();
        if (visible != mVisible) {
            mVisible = visible;
            onVisibilityChange(visible);
        }
    }

    protected void onVisibilityChange(boolean visible) {
    }

    public boolean isVisible() {
        return mVisibility == null || mVisibility.evaluate() != 0;
    }

    // 0..255; 255 when no alpha is given.
    public int getAlpha() {
        return mAlpha == null ? 255 : (int) Math.max(0, Math.min(255, mAlpha.evaluate()));
    }

    public float getX() {
        return scaled(mX);
    }

    public float getY() {
        return scaled(mY);
    }

    public float getWidth() {
        return scaled(mW);
    }

    public float getHeight() {
        return scaled(mH);
    }

    // The left edge of a box of the given width placed at x.
    public float getLeft(float x, float width) {
        return getX() + x;
    }

    public float getTop(float y, float height) {
        return getY() + y;
    }

    private float scaled(Expression e) {
        return e == null ? 0 : (float) (e.evaluate() * mRoot.getScale());
    }
}
