// Stand-in for the MAML engine's shape element base (com.miui.maml.elements.GeometryScreenElement):
// a paint from the fillColor, strokeColor and weight attributes; shapes draw themselves with it.
package com.miui.maml.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.miui.maml.ScreenElementRoot;

import org.w3c.dom.Element;

public abstract class GeometryScreenElement extends AnimatedScreenElement {
    public enum DrawMode { FILL, STROKE }

    protected Paint mPaint;
    private Paint mStrokePaint;

    public GeometryScreenElement(Element node, ScreenElementRoot root) {
        super(node, root);
        String fill = node.getAttribute("fillColor");
        String stroke = node.getAttribute("strokeColor");
        if (!fill.isEmpty()) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor(fill));
        }
        if (!stroke.isEmpty()) {
            mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setColor(Color.parseColor(stroke));
            String weight = node.getAttribute("weight");
            mStrokePaint.setStrokeWidth(weight.isEmpty() ? 1 : Float.parseFloat(weight));
        }
    }

    @Override
    protected void doRender(Canvas canvas) {
        if (mPaint != null) {
            onDraw(canvas, DrawMode.FILL);
        }
        if (mStrokePaint != null) {
            Paint fill = mPaint;
            mPaint = mStrokePaint;
            onDraw(canvas, DrawMode.STROKE);
            mPaint = fill;
        }
    }

    protected abstract void onDraw(Canvas canvas, DrawMode mode);
}
