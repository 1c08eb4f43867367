package app.dalvanix;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.SubScreenLauncher;

import app.actionsheet.DispatchRunnable;
import app.device.SubScreenDeviceConfig;
import app.ui.popup.OutlineProvider;

/**
 * Creates the pre-camera view lazily on the main looper and owns the runnable that hides it.
 */
public final class PreCameraViewHolder {
    public View preCameraView;
    public final Handler handler;
    public final DispatchRunnable hideRunnable = new DispatchRunnable(this, 7);
    public final SubScreenLauncher launcher;

    public PreCameraViewHolder(SubScreenLauncher subScreenLauncher) {
        this.launcher = subScreenLauncher;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the first call inflates the view; later calls return the cached view and ignore
     * fullWidth until removeCameraView clears it.
     */
    public final View getPreCameraView(boolean fullWidth) {
        if (this.preCameraView == null) {
            SubScreenLauncher subScreenLauncher = this.launcher;
            View inflate = LayoutInflater.from(subScreenLauncher).inflate(R.layout.facial_precamera, (ViewGroup) null);
            this.preCameraView = inflate;
            inflate.setOutlineProvider(new OutlineProvider(1));
            this.preCameraView.setClipToOutline(true);
            // The view starts shifted left by tmpPoint.x and scaled to 90%, ready to animate in.
            this.preCameraView.setTranslationX(-SubScreenDeviceConfig.tmpPoint.x);
            this.preCameraView.setScaleX(0.9f);
            this.preCameraView.setScaleY(0.9f);
            subScreenLauncher.setPreCameraView(this.preCameraView);
            // When not full width, the camera mask is narrowed to the screenState width and the
            // perception view is shown.
            if (!fullWidth) {
                View cameraMask = this.preCameraView.findViewById(R.id.camera_mask);
                ViewGroup.LayoutParams layoutParams = cameraMask.getLayoutParams();
                layoutParams.width = SubScreenDeviceConfig.screenState;
                cameraMask.setLayoutParams(layoutParams);
                this.preCameraView.findViewById(R.id.camera_perception).setVisibility(View.VISIBLE);
            }
        }
        return this.preCameraView;
    }

    /**
     * Cancels a pending hide before detaching, so the runnable cannot run against a view already
     * cleared.
     */
    public final void removeCameraView() {
        this.handler.removeCallbacks(this.hideRunnable);
        SubScreenLauncher subScreenLauncher = this.launcher;
        subScreenLauncher.setPreCameraView(null);
        subScreenLauncher.pinDeleteConfirmVisible = false;
        subScreenLauncher.reportProgress("CameraRemoved", 0.0f);
        // Clearing the cache makes the next getPreCameraView inflate a new view.
        this.preCameraView = null;
    }
}
