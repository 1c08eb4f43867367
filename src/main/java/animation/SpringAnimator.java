/*
 * Drives a set of named spring states as one animator. start prepares every state, then registers
 * the animator once with the thread's AnimationHandler. It posts a Choreographer frame callback
 * when that handler had no animations. advance copies each spring's position into the owning
 * RectFSpringAnimator of every update listener and refreshes its targets. SpringUpdater reads
 * endRequested to settle all states.
 */
package animation;

import android.text.TextUtils;

import app.valrinor.RectFSpringAnimator;
import app.valrinor.UpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SpringAnimator {
   public boolean started = false;
   public final float lowerBound = -3.4028235E38F;
   public long lastUpdateTime = 0L;
   public final ArrayList updateListeners;
   public final ArrayList endListeners;
   public final HashMap states;
   /** Set to stop the springs: every state then counts as settled on the next frame. */
   public boolean endRequested;

   public SpringAnimator() {
      this.updateListeners = new ArrayList();
      this.endListeners = new ArrayList();
      this.states = new HashMap();
      this.endRequested = false;
   }

   /**
    * Null states and empty names are ignored; a later state with the same name replaces the
    * earlier one.
    */
   public final void addState(AnimationState state) {
      if (state != null) {
         String name = state.name;
         if (!TextUtils.isEmpty(name)) {
            this.states.put(name, state);
         }
      }

   }

   public final void forEachState(FrameUpdater updater) {
      // Iterates in HashMap order, so states are visited in no fixed order.
      for (Map.Entry entry : (Set<Map.Entry>) this.states.entrySet()) {
         AnimationState state = (AnimationState)entry.getValue();
         if (state != null) {
            updater.update(state);
         }
      }

   }

   public final void advance() {
      for(int i = 0; i < this.updateListeners.size(); ++i) {
         if (this.updateListeners.get(i) != null) {
            RectFSpringAnimator animator = ((UpdateListener)this.updateListeners.get(i)).owner;
            animator.centerX = animator.centerXProperty.position;
            animator.centerY = animator.centerYProperty.position;
            // Radius is clamped at zero, so a spring overshoot to -0.5 yields 0.
            animator.radius = Math.max(animator.radiusProperty.position, 0.0F);
            animator.width = animator.widthProperty.position;
            animator.ratio = animator.ratioProperty.position;
            animator.scaleFactor = animator.alphaProperty.position;
            animator.updateTargets();
         }
      }

      // Removes nulls from the back so that each removal never shifts entries still waiting to be
      // checked.
      for(int i = this.updateListeners.size() - 1; i >= 0; --i) {
         if (this.updateListeners.get(i) == null) {
            this.updateListeners.remove(i);
         }
      }

   }

   public final void start() {
      // States are prepared on every call, even when the animator has already started.
      this.forEachState(new StatePreparer());
      if (!this.started) {
         this.started = true;
         ThreadLocal handlers = AnimationHandler.currentHandler;
         if (handlers.get() == null) {
            handlers.set(new AnimationHandler());
         }

         AnimationHandler handler = (AnimationHandler)handlers.get();
         // Only an empty handler posts the frame callback; later animators just join the list.
         if (handler.animations.size() == 0) {
            if (handler.frameProvider == null) {
               handler.frameProvider = new FrameProvider(handler);
            }
            FrameProvider frameProvider = handler.frameProvider;
            frameProvider.choreographer.postFrameCallback(frameProvider.frameCallback);
         }

         // Keeps the animator from being registered twice.
         if (!handler.animations.contains(this)) {
            handler.animations.add(this);
         }
      }
   }

}
