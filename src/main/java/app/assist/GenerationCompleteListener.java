/*
 * Drives a chain of Folme steps. When one transition of a tag completes, it advances that tag's
 * generation in PinAnimationState and asks PinAnimationSteps.runStep for the next step.
 */
package app.assist;

import com.xiaomi.subscreencenter.pin.PinAnimationState;

import miuix.animation.listener.TransitionListener;
import miuix.animation.utils.EaseManager;

public final class GenerationCompleteListener extends TransitionListener {

  public final PinAnimationState state;
  public final String tag;
  public final EaseManager.EaseStyle ease;
  public final AnimStep[] steps;
  public final int targetState;

  public GenerationCompleteListener(int targetState, PinAnimationState state, String tag,
      EaseManager.EaseStyle ease, AnimStep[] steps) {
    this.state = state;
    this.tag = tag;
    this.steps = steps;
    this.ease = ease;
    this.targetState = targetState;
  }

  @Override
  public final void onComplete(Object toTag) {
    // Advance first: runStep indexes steps by generation, so without this the same step would
    // replay.
    state.increaseGeneration(tag);
    PinAnimationSteps.runStep(targetState, state, tag, ease, steps);
  }
}
