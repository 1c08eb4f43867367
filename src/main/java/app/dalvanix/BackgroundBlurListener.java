/*
 * Listens to a background-blur transition and applies its animated value in one of two ways. On
 * enter, the value drives the panel's own blur. On exit, it becomes a blur render effect on a
 * view, with a radius of the value times 100. A cancel jumps straight to the end state of that
 * direction.
 */
package app.dalvanix;

import android.animation.ArgbEvaluator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

import com.xiaomi.subscreencenter.DalvaNixPanel;
import app.device.AnimUtils;

import java.util.Collection;

import logger.FLLog;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

public final class BackgroundBlurListener extends TransitionListener {
   /**
    * View blurred on exit; when null, the panel's demo view is used instead.
    */
   public final View blurTarget;
   public final boolean enter;
   public final DalvaNixPanel panel;

   public BackgroundBlurListener(DalvaNixPanel panel, boolean enter, View blurTarget) {
      this.panel = panel;
      this.enter = enter;
      this.blurTarget = blurTarget;
   }

   public final void onCancel(Object obj) {
      FLLog.w( "DalvaNixPanel", "Background animation canceled");
      View target;
      if (this.enter) {
         int i = DalvaNixPanel.DEFAULT_STATE;
         // A cancelled enter lands on full blur with a second argument of 0.3, the same as
         // onUpdate gives for a value of 1.
         this.panel.applyBlur(1.0f, 30.0f / 100.0f);
      } else {
         if (this.blurTarget == null) {
            target = this.panel.demoView;
         } else {
            target = this.blurTarget;
         }

         // A cancelled exit leaves the maximum radius of 100 applied, which matches a value of 1
         // in onUpdate.
         float blurRadius = 100.0F;
         target.setRenderEffect(RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP));
      }

   }

   public final void onComplete(Object obj) {
      FLLog.w( "DalvaNixPanel", "Background animation complete");
   }

   public final void onUpdate(Object obj, Collection collection) {
      ArgbEvaluator evaluator = AnimUtils.ARGB_EVALUATOR;
      float value = UpdateInfo.findByName(collection, "background-blur").getFloatValue();
      if (this.enter) {
         int i = DalvaNixPanel.DEFAULT_STATE;
         // The second argument works out to the value times 0.3; for example, 0.5 gives 0.15.
         this.panel.applyBlur(value, value * 100.0F * 0.3F / 100.0F);
      } else {
         View target;
         if (this.blurTarget == null) {
            target = this.panel.demoView;
         } else {
            target = this.blurTarget;
         }

         // The radius grows linearly with the value; for example, 0.4 gives a 40 pixel blur in
         // both directions.
         float radius = value * 100.0F;
         target.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
      }

   }
}
