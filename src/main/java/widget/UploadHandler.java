package widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.guide.GuidePanel;

import gesture.GestureHandler;

/**
 * The guide panel's back-gesture step (its first stage): a swipe that starts at the left or right
 * edge and moves inward far enough hides the hint and moves the guide to its next stage.
 */
public final class UploadHandler extends GestureHandler {
    public final GuidePanel panel;
    public final EdgeSwipeDetector detector;

    public UploadHandler(GuidePanel panel, Context context) {
        this.panel = panel;
        this.detector = new EdgeSwipeDetector(
                context.getResources().getDimensionPixelSize(R.dimen.gesture_edge_width),
                ViewConfiguration.get(context).getScaledTouchSlop(), new StageRunnable(panel, 0));
    }

    @Override
    public final boolean shouldHandle(MotionEvent event) {
        return this.panel.currentStage == 0 && this.detector.isEdge(event.getX(), this.panel.getWidth());
    }

    @Override
    public final void onTouch(MotionEvent event) {
        EdgeSwipeDetector detector = this.detector;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                detector.startX = event.getX();
                return;
            case MotionEvent.ACTION_MOVE:
                if (this.state == 0 && detector.inward(event.getX()) > detector.touchSlop) {
                    setState(1);
                }
                return;
            case MotionEvent.ACTION_UP:
                // The swipe counts once it went three times the edge width inward.
                if (this.state == 1 && detector.inward(event.getX()) > detector.edgeWidth * 3
                        && detector.callback != null) {
                    this.panel.hideGuide();
                    detector.callback.run();
                }
                return;
            default:
        }
    }

    /** Where a swipe started, how far inward it went; callback runs when it completes. */
    public static final class EdgeSwipeDetector {
        public final int edgeWidth;
        public final int touchSlop;
        public Runnable callback;
        public float startX;
        public boolean fromLeft;

        public EdgeSwipeDetector(int edgeWidth, int touchSlop, Runnable callback) {
            this.edgeWidth = edgeWidth;
            this.touchSlop = touchSlop;
            this.callback = callback;
        }

        public final boolean isEdge(float x, int width) {
            this.fromLeft = x < this.edgeWidth;
            return this.fromLeft || x > width - this.edgeWidth;
        }

        public final float inward(float x) {
            return this.fromLeft ? x - this.startX : this.startX - x;
        }
    }
}
