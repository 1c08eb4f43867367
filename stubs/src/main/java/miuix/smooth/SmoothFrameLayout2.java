// Stand-in for the maker's UI library (miuix.smooth.SmoothFrameLayout2): a FrameLayout whose content
// is clipped to rounded corners.
package miuix.smooth;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class SmoothFrameLayout2 extends FrameLayout {
    private float cornerRadius;

    public SmoothFrameLayout2(Context context) {
        this(context, null);
    }

    public SmoothFrameLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // This stub's outline uses plain circular-arc corners, unlike the library's
                // smoothed corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setCornerRadius(float radius) {
        if (cornerRadius != radius) {
            cornerRadius = radius;
            invalidateOutline();
            invalidate();
        }
    }

}
