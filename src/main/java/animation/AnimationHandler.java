package animation;

import android.util.ArrayMap;

import frame.ChoreographerHolder;
import tasks.CallbackTask;

import java.util.ArrayList;

/**
 * One handler per thread holds the frame source and the animators waiting on the next frame.
 */
public final class AnimationHandler {
    public static final ThreadLocal<AnimationHandler> currentHandler = new ThreadLocal<>();
    public ChoreographerHolder frameProvider;
    public final ArrayMap callbacks = new ArrayMap<>();
    public final ArrayList<Object> animations = new ArrayList<>();
    public final CallbackTask frameCallback = new CallbackTask(this, 18);
    public boolean scheduled = false;
}
