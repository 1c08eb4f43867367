/*
 * Carries the sender package, message id and prepare request id for one image pin. send wraps the
 * original and compressed URIs in an image WidgetEntry and posts a mode-0 PinDispatchTask to the
 * main handler. That task hands the entry and bitmap to PinManager.addPinInternal, which stores
 * and shows the pin.
 */
package app.assist;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import app.widget2.WidgetEntry;

public final class ImageCallback {
    public final PinManager manager;
    public final int messageType;
    public final String packageName;
    public final int requestId;

    public ImageCallback(PinManager pinManager, String packageName, int messageType, int requestId) {
        this.manager = pinManager;
        this.packageName = packageName;
        this.messageType = messageType;
        this.requestId = requestId;
    }

    public final void send(Uri originUri, Uri resultUri, Bitmap bitmap) {
        PinManager pinManager = this.manager;
        Bundle bundle = new Bundle();
        bundle.putParcelable("__PIN_CONTENT_IMAGE_COMPRESS__", resultUri);
        bundle.putString("pin_package_name", this.packageName);
        WidgetEntry entry = WidgetEntry.ofImage(this.messageType, originUri, bundle);
        pinManager.mainHandler.post(new PinDispatchTask(pinManager, entry, this.requestId, bitmap, 0));
    }
}
