/*
 * Load target that passes the loaded bitmap to its owner by mode: 0 calls
 * PinAnimationManager.onImageReady, any other mode calls PinImageView.applyImage; the target must
 * be the matching type, or the cast throws ClassCastException.
 */
package app.assist;

import android.graphics.Bitmap;

import image.target.BaseSizedTarget;

public final class BitmapLoadCallback extends BaseSizedTarget {

  public final int mode;
  public final Object target;

  public BitmapLoadCallback(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  private void onLoadStart() {
  }

  private void onLoadEnd() {
  }

  @Override
  public final void clear() {
  }

  @Override
  public final void onResourceReady(Object obj) {
    switch (this.mode) {
      case 0: {
        final Bitmap bitmap = (Bitmap) obj;
        ((PinAnimationManager) this.target).onImageReady(bitmap);
        break;
      }
      default: {
        final Bitmap bitmap2 = (Bitmap) obj;
        PinImageView.applyImage((PinImageView) this.target, bitmap2);
        break;
      }
    }
  }
}
