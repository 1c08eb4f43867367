/*
 * Plain holder for one secondary tab: its view, icon, context, its own index and the selected
 * index. It has no behaviour of its own.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import miuix.appcompat.internal.app.widget.SecondaryTabContainerView;

public final class TabViewHolder {
   public Drawable icon;
   public Context context;
   public int tabIndex;
   public SecondaryTabContainerView.SecondaryTabView tabView;
   public int selectedIndex;
}
