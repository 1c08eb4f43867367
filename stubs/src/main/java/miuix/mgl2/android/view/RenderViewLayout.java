// Stand-in for the GL library's render view host (miuix.mgl2.android.view.RenderViewLayout): a
// layout that holds the TextureView a scene draws into, sized by a buffer scale.
package miuix.mgl2.android.view;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RenderViewLayout extends FrameLayout {
    private float mBufferScale = 1f;

    public RenderViewLayout(Context context) {
        super(context);
    }

    public void attachView(TextureView view, float bufferScale) {
        mBufferScale = bufferScale;
        if (view.getParent() != this) {
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
