/*
 * Per-thread animation scheduling state, one instance per thread through currentHandler: frame
 * provider, callbacks, registered animators and a scheduled flag.
 */
package animation;

import android.util.ArrayMap;


import java.util.ArrayList;

public final class AnimationHandler {
    public static final ThreadLocal<AnimationHandler> currentHandler = new ThreadLocal<>();
    public FrameProvider frameProvider;
    public final ArrayMap callbacks = new ArrayMap<>();
    public final ArrayList<Object> animations = new ArrayList<>();
    public boolean scheduled = false;
}
