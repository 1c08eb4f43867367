/*
 * Choreographer frame callback that drives one of two animation systems, chosen by kind. Kind 0
 * steps every DynamicAnimation in an AnimationManager; any other kind steps the SpringAnimator
 * list of a spring animation handler. In both paths, an animation with a recorded start time waits
 * until uptime passes it, ended animations leave null slots that are compacted after the loop when
 * a dirty flag is set, and the callback is posted again while any animation remains. Spring
 * animators that finish on this frame are also taken out of the current thread's handler, and
 * their end listeners notify the owning RectFSpringAnimator's listeners.
 */
package animation2;

import android.animation.Animator;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.Choreographer;

import animation.FrameProvider;
import animation.SpringAnimator;
import animation.SpringUpdater;

import gesture.GestureModeHolder;

import app.observer.ScenarioStateRecorder;

import app.valrinor.EndListener;
import app.valrinor.RectFSpringAnimator;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import logger.FLLog;

public final class FrameCallback implements Choreographer.FrameCallback {
    /**
     * kind also fixes the type target must have; a mismatch makes the cast in doFrame throw
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public FrameCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void doFrame(long j) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // For kind 0, target must be an AnimationHandler, and the manager is reached
                // through it.
                AnimationManager animationManager = ((AnimationHandler) obj).manager;
                long uptimeMillis = SystemClock.uptimeMillis();
                // The list size is re-read on every pass, so animations added during the frame are
                // stepped too. Animations ended during the pass only null their slot, so indices
                // stay valid.
                int i2 = 0;
                while (true) {
                    ArrayList arrayList = animationManager.animations;
                    if (i2 >= arrayList.size()) {
                        break;
                    }
                    DynamicAnimation dynamicAnimation = (DynamicAnimation) arrayList.get(i2);
                    if (dynamicAnimation != null) {
                        ArrayMap arrayMap = animationManager.delayedStartTimes;
                        Long l = (Long) arrayMap.get(dynamicAnimation);
                        // The stored value is an uptime in milliseconds. The comparison is strict,
                        // so at exactly that time the animation waits one more frame. Once
                        // started, its entry is removed so later frames advance it directly.
                        if (l != null) {
                            if (l.longValue() < uptimeMillis) {
                                arrayMap.remove(dynamicAnimation);
                                dynamicAnimation.advance(j);
                            }
                        } else {
                            dynamicAnimation.advance(j);
                        }
                    }
                    i2++;
                }
                // Compacting only after the loop keeps indices stable while endAnimation nulls
                // slots during iteration.
                if (animationManager.listDirty) {
                    ArrayList arrayList2 = animationManager.animations;
                    for (int size = arrayList2.size() - 1; size >= 0; size--) {
                        if (arrayList2.get(size) == null) {
                            arrayList2.remove(size);
                        }
                    }
                    animationManager.listDirty = false;
                }
                ArrayList arrayList3 = animationManager.animations;
                // Both the vsync callback and this frame callback are posted again while
                // animations remain. With an empty list nothing is posted, so frames stop arriving
                // for this manager.
                if (arrayList3.size() > 0) {
                    AnimationHandler handler = animationManager.getHandler();
                    Choreographer choreographer = handler.choreographer;
                    choreographer.postVsyncCallback(handler.vsyncCallback);
                    choreographer.postFrameCallback(handler.frameCallback);
                    return;
                }
                return;
            default:
                // For non-zero kinds, target must be the FrameProvider of a spring
                // AnimationHandler.
                animation.AnimationHandler animationHandler2 = ((FrameProvider) obj).owner;
                long uptimeMillis2 = SystemClock.uptimeMillis();
                int i3 = 0;
                while (true) {
                    ArrayList arrayList4 = animationHandler2.animations;
                    if (i3 >= arrayList4.size()) {
                        break;
                    }
                    SpringAnimator springAnimator = (SpringAnimator) arrayList4.get(i3);
                    if (springAnimator != null) {
                        ArrayMap arrayMap2 = animationHandler2.callbacks;
                        Long l2 = (Long) arrayMap2.get(springAnimator);
                        // an animation whose start time has not been reached yet is skipped this frame
                        if (l2 == null || l2.longValue() < uptimeMillis2) {
                            if (l2 != null) {
                                arrayMap2.remove(springAnimator);
                            }
                            // On an animator's first frame only the timestamp is recorded before
                            // advance. On later frames, the gap since the previous frame in
                            // nanoseconds is handed to a SpringUpdater applied to each state.
                            long j2 = springAnimator.lastUpdateTime;
                            if (j2 == 0) {
                                springAnimator.lastUpdateTime = j;
                                springAnimator.advance();
                            } else {
                                springAnimator.lastUpdateTime = j;
                                // The one-element array lets the SpringUpdater share a flag with
                                // this method. It starts true, and if it is still true after the
                                // states are stepped, the animator is ended below.
                                boolean[] zArr = {true};
                                springAnimator.forEachState(new SpringUpdater(springAnimator, j - j2, zArr));
                                if (springAnimator.endRequested) {
                                    springAnimator.endRequested = false;
                                }
                                springAnimator.advance();
                                if (zArr[0]) {
                                    springAnimator.started = false;
                                    // Ending uses the current thread's handler from
                                    // currentHandler, creating one if there is none, rather than
                                    // animationHandler2. The scheduled flag raised there is what
                                    // triggers compaction.
                                    ThreadLocal threadLocal = animation.AnimationHandler.currentHandler;
                                    if (threadLocal.get() == null) {
                                        threadLocal.set(new animation.AnimationHandler());
                                    }
                                    animation.AnimationHandler animationHandler3 = (animation.AnimationHandler) threadLocal.get();
                                    animationHandler3.callbacks.remove(springAnimator);
                                    ArrayList arrayList5 = animationHandler3.animations;
                                    int indexOf = arrayList5.indexOf(springAnimator);
                                    if (indexOf >= 0) {
                                        // Nulling instead of removing keeps the outer loop's
                                        // indices valid when that handler is animationHandler2.
                                        arrayList5.set(indexOf, null);
                                        animationHandler3.scheduled = true;
                                    }
                                    // A zero lastUpdateTime makes the animator's next frame a
                                    // first frame again.
                                    springAnimator.lastUpdateTime = 0L;
                                    int i4 = 0;
                                    ArrayList arrayList6;
                                    while (true) {
                                        arrayList6 = springAnimator.endListeners;
                                        if (i4 >= arrayList6.size()) {
                                            break;
                                        }
                                        if (arrayList6.get(i4) != null) {
                                            // Every non-null end listener's owner is marked stopped
                                            // and its listeners receive onAnimationEnd(null).
                                            RectFSpringAnimator rectFSpringAnimator = ((EndListener) arrayList6.get(i4)).owner;
                                            FLLog.i("RectFSpringAnim", "MultiSpringDynamicAnimation on end");
                                            rectFSpringAnimator.running = false;
                                            for (Animator.AnimatorListener listener : (CopyOnWriteArrayList<Animator.AnimatorListener>) rectFSpringAnimator.listeners) {
                                                listener.onAnimationEnd(null);
                                            }
                                            for (GestureModeHolder gestureHolder : (CopyOnWriteArrayList<GestureModeHolder>) rectFSpringAnimator.gestureListeners) {
                                                ScenarioStateRecorder.INSTANCE.recordScenarioState(431L, false);
                                                FLLog.e("GestureModeApp", "startToDragAnim onAnimationEnd");
                                            }
                                        }
                                        i4++;
                                    }
                                    // Null end listeners are removed from the back so indices
                                    // still to be checked do not shift.
                                    for (int size = arrayList6.size() - 1; size >= 0; size--) {
                                        if (arrayList6.get(size) == null) {
                                            arrayList6.remove(size);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    i3++;
                }
                // scheduled is set when a slot was nulled during this frame; the nulls are removed
                // here, after the loop has finished.
                if (animationHandler2.scheduled) {
                    ArrayList arrayList7 = animationHandler2.animations;
                    for (int size = arrayList7.size() - 1; size >= 0; size--) {
                        if (arrayList7.get(size) == null) {
                            arrayList7.remove(size);
                        }
                    }
                    animationHandler2.scheduled = false;
                }
                ArrayList arrayList8 = animationHandler2.animations;
                if (arrayList8.size() > 0) {
                    // The frame provider is created lazily. Unlike kind 0, this path reposts only
                    // the frame callback, with no vsync callback.
                    if (animationHandler2.frameProvider == null) {
                        animationHandler2.frameProvider = new FrameProvider(animationHandler2);
                    }
                    FrameProvider frameProvider = animationHandler2.frameProvider;
                    frameProvider.choreographer.postFrameCallback(frameProvider.frameCallback);
                    return;
                }
                return;
        }
    }
}
