/*
 * Declares what an arrow-anchored action sheet layout supplies: its view, margin and padding
 * arrays derived from window insets, a mode, and where the arrow sits.
 */
package app.actionsheet;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import miuix.internal.widget.ActionSheetRootView;

public interface ArrowLayoutStrategy {
   View getView();

   int[] getMargin(Context context, WindowInsets insets);

   int[] getPadding(Context context, WindowInsets insets);

   ArrowMode getMode();

   /**
    * The offset depends on both the given position and the current insets.
    */
   int getArrowOffset(Context context, int position, WindowInsets insets);

   Point calculateArrowPoint(Rect anchorRect, Point contentSize, Point displaySize, ActionSheetRootView rootView);
}
