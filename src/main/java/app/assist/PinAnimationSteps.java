/*
 * Plays per-tag keyframe sequences on a PinAnimationState with Folme. runStep starts the step at
 * the tag's current generation, and GenerationCompleteListener advances the generation and calls
 * runStep again on completion, so the steps play one after another. Instances bundle twenty-two
 * step arrays with a default ease, delay and target state.
 */
package app.assist;

import com.xiaomi.subscreencenter.pin.PinAnimationState;

import miuix.animation.Folme;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.utils.EaseManager;

public final class PinAnimationSteps {

  public final AnimStep[] step1, step2, step3, step4, step5, step6, step7, step8, step9, step10,
      step11, step12, step13, step14, step15, step16, step17, step18,
      step19, step20, step21, step22;
  public final EaseManager.EaseStyle ease;
  public final long delay;
  public final int targetState;

  public PinAnimationSteps(AnimStep[] step1, AnimStep[] step2, AnimStep[] step3, AnimStep[] step4,
      AnimStep[] step5, AnimStep[] step6, AnimStep[] step7, AnimStep[] step8,
      AnimStep[] step9, AnimStep[] step10, AnimStep[] step11, AnimStep[] step12,
      AnimStep[] step13, AnimStep[] step14, AnimStep[] step15, AnimStep[] step16,
      AnimStep[] step17, AnimStep[] step18, AnimStep[] step19, AnimStep[] step20,
      AnimStep[] step21, AnimStep[] step22,
      EaseManager.EaseStyle ease, long delay, int targetState) {
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.step4 = step4;
    this.step5 = step5;
    this.step6 = step6;
    this.step7 = step7;
    this.step8 = step8;
    this.step9 = step9;
    this.step10 = step10;
    this.step11 = step11;
    this.step12 = step12;
    this.step13 = step13;
    this.step14 = step14;
    this.step15 = step15;
    this.step16 = step16;
    this.step17 = step17;
    this.step18 = step18;
    this.step19 = step19;
    this.step20 = step20;
    this.step21 = step21;
    this.step22 = step22;
    this.ease = ease;
    this.delay = delay;
    this.targetState = targetState;
  }

  /**
   * Stops once the generation passes the last step or the state has left toState, so a state
   * change halts the chain; for example, with three steps, generations 0, 1 and 2 run and
   * generation 3 ends it.
   */
  public static void runStep(int toState, PinAnimationState state, String tag,
      EaseManager.EaseStyle ease, AnimStep[] steps) {
    int generation = state.getGeneration(tag);
    if (!(generation < steps.length && toState == state.getCurrentState())) {
      return;
    }
    AnimStep step = steps[generation];
    AnimConfig config = new AnimConfig();
    // A step's own ease overrides the default; if both are null, the config keeps its own ease.
    EaseManager.EaseStyle nextEase = step.ease;
    if (nextEase == null) {
      if (ease != null) {
        config.setEase(ease);
      }
    } else {
      config.setEase(nextEase);
    }
    config.setDelay(step.delay);
    FolmeStyle folmeStyle = Folme.useValue(state);
    // Animates the tag's value to step.value; the listener carries the same arguments, so the next
    // call walks the same sequence.
    folmeStyle.to(tag, step.value, config.setDelay(step.delay).addListeners(
        new GenerationCompleteListener(toState, state, tag, ease, steps)));
  }
}
