/*
 * Gives a view a rounded-rectangle outline the size of the whole view. Kind 0 takes its radius
 * from the device config while the panel has round corners, and uses square corners otherwise. Any
 * other kind uses the panel's card margin as the radius.
 */
package app.dalvanix;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.xiaomi.subscreencenter.DalvaNixPanel;
import app.device.SubScreenDeviceConfig;

public final class RoundOutlineProvider extends ViewOutlineProvider {
   public final DalvaNixPanel panel;
   public final int kind;

   public RoundOutlineProvider(DalvaNixPanel dalvaNixPanel, int i) {
      this.kind = i;
      this.panel = dalvaNixPanel;
   }

   public final void getOutline(View view, Outline outline) {
      switch(this.kind) {
         case 0:
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.panel.isRoundCorner ? SubScreenDeviceConfig.brightness : 0.0F);
            break;
         default:
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.panel.cardMargin);
      }

   }
}
