package animation2;

import android.util.ArrayMap;

import java.util.ArrayList;

/**
 * The frame loop of this thread's DynamicAnimations: the running animations (ended ones leave a
 * null slot until listDirty compaction), their delayed start times, and the handler that posts
 * the frames.
 */
public final class AnimationManager {
    public static final ThreadLocal<AnimationManager> current = new ThreadLocal<>();
    public final ArrayList animations = new ArrayList();
    public final ArrayMap delayedStartTimes = new ArrayMap();
    public boolean listDirty;
    public AnimationHandler handler;

    public static AnimationManager getInstance() {
        if (current.get() == null) {
            current.set(new AnimationManager());
        }
        return current.get();
    }

    public final AnimationHandler getHandler() {
        if (this.handler == null) {
            this.handler = new AnimationHandler(this);
        }
        return this.handler;
    }
}
