/*
 * Advances one AnimationState by one spring step per call. It reaches SpringForce.updateValues and
 * isAtEquilibrium through reflection, caching each Method and Field in static fields after the
 * first lookup. The new position and velocity are written back into the state, which snaps to the
 * final position once at equilibrium. The shared stillRunning array lets the caller see, across a
 * forEachState pass, whether any state is still moving. Element 0 is cleared whenever a state is
 * neither settled nor ended.
 */
package animation;

import androidx.dynamicanimation.animation.SpringForce;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import logger.FLLog;

public final class SpringUpdater implements FrameUpdater {
   /** SpringForce.updateValues, DynamicAnimation.MassState and its fields, looked up once. */
   public static Method updateValuesMethod;
   public static Class massStateClass;
   public static Field massValueField;
   public static Field massVelocityField;
   public static Method isAtEquilibriumMethod;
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
      boolean settled = this.animator.endRequested;
      SpringForce spring = currentState.spring;
      double currentPosition = currentState.position;
      double currentVelocity = currentState.velocity;
      SpringPosition springPosition;
      try {
         // startTime is divided by 1,000,000 before use as the time step, so 16,000,000 becomes
         // 16.
         long deltaTime = this.startTime / 1000000L;
         // Looked up on the spring's runtime class with parameters (double, double, long).
         if (updateValuesMethod == null) {
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = parameterTypes[1] = double.class;
            parameterTypes[2] = long.class;
            (updateValuesMethod = spring.getClass().getDeclaredMethod("updateValues", parameterTypes)).setAccessible(true);
         }
         if (massStateClass == null) {
            massStateClass = Class.forName("androidx.dynamicanimation.animation.DynamicAnimation$MassState");
         }
         if (massValueField == null) {
            (massValueField = massStateClass.getDeclaredField("mValue")).setAccessible(true);
         }
         if (massVelocityField == null) {
            (massVelocityField = massStateClass.getDeclaredField("mVelocity")).setAccessible(true);
         }
         Method updateValues = updateValuesMethod;
         // The returned MassState carries the new value and velocity in its mValue and mVelocity
         // fields.
         Object massState = updateValues.invoke(spring, new Object[]{currentPosition, currentVelocity, deltaTime});
         float newPosition = massValueField.getFloat(massState);
         float newVelocity = massVelocityField.getFloat(massState);
         springPosition = new SpringPosition();
         springPosition.position = newPosition;
         springPosition.velocity = newVelocity;
      } catch (Exception e) {
         FLLog.e("SpringAnimationReflectUtils", "updateValues error", e);
         springPosition = null;
      }

      float position = springPosition.position;
      currentState.velocity = springPosition.velocity;
      // Clamps the position between minValue and Float.MAX_VALUE before the equilibrium test.
      position = Math.min(Math.max(position, currentState.minValue), Float.MAX_VALUE);
      boolean atEquilibrium;
      try {
         if (isAtEquilibriumMethod == null) {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = parameterTypes[1] = float.class;
            (isAtEquilibriumMethod = SpringForce.class.getDeclaredMethod("isAtEquilibrium", parameterTypes)).setAccessible(true);
         }
         Method isAtEquilibrium = isAtEquilibriumMethod;
         atEquilibrium = (Boolean) isAtEquilibrium.invoke(spring, new Object[]{position, currentState.velocity});
      } catch (Exception e) {
         FLLog.e("SpringAnimationReflectUtils", "updateValues error", e);
         // A failed equilibrium check counts as still moving.
         atEquilibrium = false;
      }

      if (atEquilibrium) {
         // At equilibrium, the state snaps to the spring's final position with zero velocity and
         // counts as settled.
         currentState.position = spring.getFinalPosition();
         System.currentTimeMillis();
         currentState.velocity = 0.0F;
         settled = true;
      } else {
         currentState.position = position;
         System.currentTimeMillis();
      }

      // endRequested already made settled true at entry, so this clears the flag only for a moving
      // state while no end is requested.
      if (!this.animator.endRequested && !settled) {
         this.stillRunning[0] = false;
      }
   }
}
