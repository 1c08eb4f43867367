/*
 * Drives the card enter and exit animations by moving two views vertically as the transition
 * updates. When the transition ends or is cancelled, it runs a finish task. Both kinds behave the
 * same and differ only in log text: kind 0 names the enter animation and any other value names the
 * exit animation. A cancel also forces the final positions, so the layout is correct even when no
 * update reached the end.
 */
package app.dalvanix;

import android.view.View;

import app.device.AnimUtils;

import java.util.Collection;

import logger.FLLog;

import miuix.animation.listener.TransitionListener;

public final class CardTransitionListener extends TransitionListener {
   public final View exitView;
   public final ActionTask onFinish;
   /**
    * Translation given to the exit view when the animation is cancelled.
    */
   public final int offsetY;
   public final View enterView;
   public final int kind;

   public CardTransitionListener(View view, View view2, ActionTask runnable, int i, int i2) {
      this.kind = i2;
      this.enterView = view;
      this.exitView = view2;
      this.onFinish = runnable;
      this.offsetY = i;
   }

   public final void onCancel(Object obj) {
      switch(this.kind) {
         case 0:
            FLLog.e( "DalvaNixPanel", "onCancel cardEnterAnimation");
            // A cancel snaps the new view back to zero offset and moves the old one to offsetY,
            // then runs the same finish task that completion runs.
            this.enterView.setTranslationY(0.0F);
            this.exitView.setTranslationY((float)this.offsetY);
            this.onFinish.run();
            break;
         default:
            FLLog.e( "DalvaNixPanel", "onCancel cardExitAnimation");
            this.enterView.setTranslationY(0.0F);
            this.exitView.setTranslationY((float)this.offsetY);
            this.onFinish.run();
      }

   }

   public final void onBegin(Object obj) {
      switch(this.kind) {
         case 0:
            FLLog.w( "DalvaNixPanel", "onBegin cardEnterAnimation");
            // The entering view becomes fully opaque as the motion starts, so it is visible while
            // it slides.
            this.enterView.setAlpha(1.0F);
            break;
         default:
            FLLog.w( "DalvaNixPanel", "onBegin cardExitAnimation");
            this.enterView.setAlpha(1.0F);
      }

   }

   public final void onUpdate(Object obj, Collection collection) {
      float translation;
      View view;
      switch(this.kind) {
         case 0:
            view = this.enterView;
            // Y-new and Y-old are read from this update's values, and each integer result is
            // applied as a float translation.
            translation = AnimUtils.findIntValue(collection, "Y-new");
            view.setTranslationY(translation);
            view = this.exitView;
            translation = AnimUtils.findIntValue(collection, "Y-old");
            view.setTranslationY(translation);
            break;
         default:
            view = this.enterView;
            translation = AnimUtils.findIntValue(collection, "Y-new");
            view.setTranslationY(translation);
            view = this.exitView;
            translation = AnimUtils.findIntValue(collection, "Y-old");
            view.setTranslationY(translation);
      }

   }

   public final void onComplete(Object obj) {
      switch(this.kind) {
         case 0:
            FLLog.w( "DalvaNixPanel", "onComplete cardEnterAnimation");
            // Completion runs the same finish task as onCancel but leaves the view positions to
            // the last update.
            this.onFinish.run();
            break;
         default:
            FLLog.w( "DalvaNixPanel", "onComplete cardExitAnimation");
            this.onFinish.run();
      }

   }
}
