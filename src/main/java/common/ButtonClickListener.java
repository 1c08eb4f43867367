package common;

import android.view.View;

import com.xiaomi.trustservice.face.FaceAuthOverlayView;

/**
 * A button's click, picked by kind. Kind 9 is the face auth overlay's retry button: it tells the
 * overlay's listener, if one is set.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ButtonClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 9: {
                FaceAuthOverlayView overlay = (FaceAuthOverlayView) owner;
                if (overlay.listener != null) {
                    overlay.listener.onRetry();
                }
                return;
            }
            default:
                return;
        }
    }
}
