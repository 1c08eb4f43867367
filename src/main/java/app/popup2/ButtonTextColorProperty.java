/*
 * Color property that lets the animation library read and write a Button's in-animation text
 * color, so that color can be animated like any named property.
 */
package app.popup2;

import miuix.animation.property.ColorProperty;
import miuix.appcompat.widget.Button;

public final class ButtonTextColorProperty extends ColorProperty {
   public ButtonTextColorProperty(String name) {
      super(name);
   }

   @Override
   public final int getIntValue(Object object) {
      return ((Button)object).getCurrentTextColorInAnim();
   }

   @Override
   public final void setIntValue(Object object, int value) {
      Button button = (Button)object;
      super.setIntValue(button, value);
      button.setCurrentTextColorInAnim(value);
   }
}
