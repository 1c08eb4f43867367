/*
 * Per-spring frame state for one named value: position, velocity and the SpringForce that moves
 * it, with position starting at Float.MAX_VALUE.
 */
package animation;

import androidx.dynamicanimation.animation.SpringForce;

public final class AnimationState {
   public final String name;
   public float velocity = 0.0F;
   public float minVisibleChange;
   public float position = Float.MAX_VALUE;
   public final SpringForce spring;
   /**
    * Lower bound that SpringUpdater clamps each new position to.
    */
   public final float minValue = -3.4028235E38F;

   public AnimationState(String name, SpringForce spring) {
      this.name = name;
      this.spring = spring;
   }

   public final void setMinVisibleChange(float minVisibleChange) {
      // Zero passes this check; only negative values throw.
      if (minVisibleChange < 0.0F) {
         throw new IllegalArgumentException("Minimum visible change must be positive.");
      } else {
         this.minVisibleChange = minVisibleChange;
      }
   }
}
