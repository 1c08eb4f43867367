/*
 * Groups a page controller, a Glide array pool, a content resolver and an item list in final
 * fields, storing them without doing any work itself.
 */
package app.cache.core;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.content.ContentResolver;

import java.util.ArrayList;

public final class PageCacheHolder {
   public final PageController controller;
   public final ArrayPool loader;
   public final ContentResolver resolver;
   public final ArrayList items;

   /**
    * The items list comes first here, unlike the field order, so callers must pass arguments in
    * this order.
    */
   public PageCacheHolder(ArrayList items, PageController controller, ArrayPool loader, ContentResolver resolver) {
      this.controller = controller;
      this.loader = loader;
      this.resolver = resolver;
      this.items = items;
   }
}
