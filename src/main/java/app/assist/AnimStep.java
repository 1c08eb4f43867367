/*
 * Immutable keyframe for PinAnimationSteps.runStep: target value, optional ease (null falls back
 * to the caller's default ease) and start delay, defaulting to 0.
 */
package app.assist;

import miuix.animation.utils.EaseManager;

public final class AnimStep {

  public final float value;
  public final EaseManager.EaseStyle ease;
  public final long delay;

  public AnimStep(float value) {
    this(value, null);
  }

  public AnimStep(float value, EaseManager.EaseStyle ease) {
    this(value, ease, 0);
  }

  public AnimStep(float value, EaseManager.EaseStyle ease, long delay) {
    this.value = value;
    this.ease = ease;
    this.delay = delay;
  }
}
