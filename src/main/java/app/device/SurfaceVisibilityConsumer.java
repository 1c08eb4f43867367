/*
 * For each SurfaceControl it receives, calls show or hide on one Transaction through reflection,
 * so a single transaction can collect visibility changes for many surfaces. The transaction is not
 * applied here. Reflection failures are logged inside ReflectUtils2 and then ignored.
 */
package app.device;

import android.view.SurfaceControl;

import java.util.function.Consumer;

public final class SurfaceVisibilityConsumer implements Consumer<SurfaceControl> {
    public final SurfaceControl.Transaction transaction;
    public final boolean visible;

    public SurfaceVisibilityConsumer(SurfaceControl.Transaction transaction, boolean z) {
        this.transaction = transaction;
        this.visible = z;
    }

    @Override
    public final void accept(SurfaceControl surfaceControl) {
        ReflectUtils2.invokeVoidMethod(this.transaction, this.visible ? "show" : "hide", new Class[]{SurfaceControl.class}, surfaceControl);
    }
}
