/*
 * Receives AON listener callbacks and moves each onCallbackListener call, with its type and data,
 * onto the controller's main-thread handler as an ActionRunnable of kind 1. Image callbacks are
 * ignored.
 */
package app.sync;

import app.task.ActionRunnable;
import com.miui.maml.data.aon.IMiAONListener;

public final class AonCallbackStub extends IMiAONListener.Stub {
    public final AonController controller;

    public AonCallbackStub(AonController controller) {
        this.controller = controller;
    }

    public final void onImageAvailiable(int i) {
    }

    public final void onCallbackListener(int type, int[] data) {
        this.controller.mainHandler.post(new ActionRunnable(this, type, data, 1));
    }
}
