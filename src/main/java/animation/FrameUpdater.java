/*
 * Per-state callback; SpringAnimator.forEachState calls it once for each non-null state.
 */
package animation;

public interface FrameUpdater {
   void update(AnimationState state);
}
