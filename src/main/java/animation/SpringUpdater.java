package animation;

import androidx.dynamicanimation.animation.SpringForce;

import java.lang.reflect.Method;

import logger.FLLog;
import support.SpringPosition;

/**
 * Advances every spring state of one animator by a single frame step.
 */
public final class SpringUpdater implements FrameUpdater {
   public final SpringAnimator animator;
   public final long startTime;
   public final boolean[] stillRunning;

   public SpringUpdater(SpringAnimator animator, long startTime, boolean[] stillRunning) {
      this.animator = animator;
      this.startTime = startTime;
      this.stillRunning = stillRunning;
   }

   @Override
   public final void update(AnimationState currentState) {
      boolean settled = this.animator.running;
      SpringForce spring = currentState.spring;
      double currentPosition = currentState.position;
      double currentVelocity = currentState.velocity;
      SpringPosition springPosition;
      try {
         // The start time is divided from nanoseconds down to milliseconds before being passed as
         // the step time.
         long deltaTime = this.startTime / 1000000L;
         // The reflected method and fields are looked up once and cached in static slots for later
         // frames.
         if (com.bumptech.glide.c_2.e == null) {
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = parameterTypes[1] = double.class;
            parameterTypes[2] = long.class;
            (com.bumptech.glide.c_2.e = spring.getClass().getDeclaredMethod("updateValues", parameterTypes)).setAccessible(true);
         }
         if (com.bumptech.glide.c_2.f == null) {
            com.bumptech.glide.c_2.f = Class.forName("androidx.dynamicanimation.animation.DynamicAnimation$MassState");
         }
         if (com.bumptech.glide.c_2.g == null) {
            (com.bumptech.glide.c_2.g = com.bumptech.glide.c_2.f.getDeclaredField("mValue")).setAccessible(true);
         }
         if (com.bumptech.glide.c_2.h == null) {
            (com.bumptech.glide.c_2.h = com.bumptech.glide.c_2.f.getDeclaredField("mVelocity")).setAccessible(true);
         }
         Method updateValues = com.bumptech.glide.c_2.e;
         // updateValues returns a MassState whose mValue and mVelocity hold the spring's next
         // position and velocity.
         Object massState = updateValues.invoke(spring, new Object[]{currentPosition, currentVelocity, deltaTime});
         float newPosition = com.bumptech.glide.c_2.g.getFloat(massState);
         float newVelocity = com.bumptech.glide.c_2.h.getFloat(massState);
         springPosition = new SpringPosition(0);
         springPosition.position = newPosition;
         springPosition.velocity = newVelocity;
      } catch (Exception e) {
         FLLog.e("SpringAnimationReflectUtils", "updateValues error", e);
         springPosition = null;
      }

      // If reflection failed, springPosition is null here and this line throws.
      float position = springPosition.position;
      currentState.velocity = springPosition.velocity;
      // Clamped to the state's minimum value; the upper bound is Float.MAX_VALUE.
      position = Math.min(Math.max(position, currentState.minValue), Float.MAX_VALUE);
      boolean atEquilibrium;
      try {
         if (com.bumptech.glide.c_2.i == null) {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = parameterTypes[1] = float.class;
            (com.bumptech.glide.c_2.i = SpringForce.class.getDeclaredMethod("isAtEquilibrium", parameterTypes)).setAccessible(true);
         }
         Method isAtEquilibrium = com.bumptech.glide.c_2.i;
         // A failed equilibrium check counts as not settled, so the spring keeps moving.
         atEquilibrium = (Boolean) isAtEquilibrium.invoke(spring, new Object[]{position, currentState.velocity});
      } catch (Exception e) {
         FLLog.e("SpringAnimationReflectUtils", "updateValues error", e);
         atEquilibrium = false;
      }

      if (atEquilibrium) {
         // Once at equilibrium the state snaps to the final position with zero velocity.
         currentState.position = spring.getFinalPosition();
         System.currentTimeMillis();
         currentState.velocity = 0.0F;
         settled = true;
      } else {
         currentState.position = position;
         System.currentTimeMillis();
      }

      if (!this.animator.running && !settled) {
         this.stillRunning[0] = false;
      }
   }
}
