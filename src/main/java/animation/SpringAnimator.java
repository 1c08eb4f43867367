package animation;

import android.text.TextUtils;
import android.view.Choreographer;

import callbacks.AONServiceCallback;
import frame.ChoreographerHolder;
import app.valrinor.RectFSpringAnimator;
import app.valrinor.UpdateListener;
import support.FrameCallbackAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Drives a set of named spring states and pushes their values to the listening rectangle animators
 * each frame.
 */
public final class SpringAnimator {
   public boolean started = false;
   public final float lowerBound = -3.4028235E38F;
   public long lastUpdateTime = 0L;
   public final ArrayList updateListeners;
   public final ArrayList pendingAnimations;
   public final HashMap states;
   public boolean running;

   public SpringAnimator() {
      this.updateListeners = new ArrayList();
      this.pendingAnimations = new ArrayList();
      this.states = new HashMap();
      this.running = false;
   }

   /**
    * Null states and states with an empty name are ignored; a repeated name replaces the earlier
    * state.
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
      for (Map.Entry entry : (Set<Map.Entry>) this.states.entrySet()) {
         AnimationState state = (AnimationState)entry.getValue();
         if (state != null) {
            updater.update(state);
         }
      }

   }

   public final void advance() {
      for(int i = 0; i < this.pendingAnimations.size(); ++i) {
         if (this.pendingAnimations.get(i) != null) {
            RectFSpringAnimator animator = ((UpdateListener)this.pendingAnimations.get(i)).animator;
            // The radius is kept at zero or above, while the other values are copied as they are.
            animator.left = animator.leftState.position;
            animator.top = animator.topState.position;
            animator.radius = Math.max(animator.radiusState.position, 0.0F);
            animator.right = animator.rightState.position;
            animator.bottom = animator.bottomState.position;
            animator.alpha = animator.alphaState.position;
            animator.applyValues();
         }
      }

      // Null entries are removed going backwards so that index shifts do not skip any element.
      for(int i = this.pendingAnimations.size() - 1; i >= 0; --i) {
         if (this.pendingAnimations.get(i) == null) {
            this.pendingAnimations.remove(i);
         }
      }

   }

   /**
    * States are prepared on every call, but registering with the handler happens only on the
    * first.
    */
   public final void start() {
      this.forEachState(new AONServiceCallback(this, 6));
      if (!this.started) {
         this.started = true;
         ThreadLocal handlers = AnimationHandler.currentHandler;
         if (handlers.get() == null) {
            handlers.set(new AnimationHandler());
         }

         AnimationHandler handler = (AnimationHandler)handlers.get();
         // A frame callback is posted only when the handler has no animations, as the first
         // animation sets off the frame loop.
         if (handler.animations.size() == 0) {
            if (handler.frameProvider == null) {
               handler.frameProvider = new ChoreographerHolder(handler.frameCallback);
            }
            ChoreographerHolder frameProvider = handler.frameProvider;
            FrameCallbackAdapter callback = (FrameCallbackAdapter) frameProvider.callback;
            ((Choreographer) frameProvider.choreographer).postFrameCallback(callback);
         }

         if (!handler.animations.contains(this)) {
            handler.animations.add(this);
         }
      }
   }

}
