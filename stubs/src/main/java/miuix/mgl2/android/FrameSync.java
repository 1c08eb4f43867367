// Stand-in for the GL library's frame clock (miuix.mgl2.android.FrameSync): while enabled (by its
// owner and by the render target), ticks its listener on each Choreographer frame.
package miuix.mgl2.android;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

public class FrameSync {
    public interface IFrameListener {
        void onTick(float time, float deltaTime, long frame);

        void onEnable();

        void onDisable();
    }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private final IFrameListener mListener;
    private boolean mEnabled = true;
    private boolean mControllerEnabled;
    private boolean mRunning;
    private boolean mPosted;
    private int mFrameRate;
    private long mStartNanos = -1;
    private long mLastNanos;
    private long mLastTickNanos;
    private long mFrame;

    private final Choreographer.FrameCallback mCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            mPosted = false;
            if (!mRunning) {
                return;
            }
            // A frame rate caps how often the listener ticks; 0 ticks on every frame.
            if (mFrameRate <= 0 || frameTimeNanos - mLastTickNanos >= 1_000_000_000L / mFrameRate) {
                mLastTickNanos = frameTimeNanos;
                tick(frameTimeNanos);
            }
            post();
        }
    };

    public FrameSync(IFrameListener listener) {
        this.mListener = listener;
    }

    public static void postFrameCallback(Choreographer.FrameCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Choreographer.getInstance().postFrameCallback(callback);
        } else {
            sMainHandler.post(new FrameCallbackRunnable(callback, 0));
        }
    }

    public static void removeFrameCallback(Choreographer.FrameCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Choreographer.getInstance().removeFrameCallback(callback);
        } else {
            sMainHandler.post(new FrameCallbackRunnable(callback, 1));
        }
    }

    public void setFrameRate(int frameRate) {
        this.mFrameRate = frameRate;
    }

    public void enable(boolean enable) {
        mEnabled = enable;
        update();
    }

    public void enableFromController(boolean enable) {
        mControllerEnabled = enable;
        update();
    }

    // Ticks once now, whether or not frames run.
    public void doFrame() {
        tick(System.nanoTime());
    }

    private void tick(long nanos) {
        if (mStartNanos < 0) {
            mStartNanos = nanos;
            mLastNanos = nanos;
        }
        float time = (nanos - mStartNanos) / 1e9f;
        float delta = (nanos - mLastNanos) / 1e9f;
        mLastNanos = nanos;
        mListener.onTick(time, delta, mFrame++);
    }

    private void update() {
        boolean run = mEnabled && mControllerEnabled;
        if (run == mRunning) {
            return;
        }
        mRunning = run;
        if (run) {
            mListener.onEnable();
            post();
        } else {
            if (mPosted) {
                removeFrameCallback(mCallback);
                mPosted = false;
            }
            mListener.onDisable();
        }
    }

    private void post() {
        if (!mPosted) {
            mPosted = true;
            postFrameCallback(mCallback);
        }
    }
}
