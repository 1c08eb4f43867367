/*
 * Passes a button click to one of its owner's two callbacks, chosen by kind: 0 runs
 * owner.backCallback, and any other value runs owner.confirmCallback.
 */
package app.assist;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final PinActionLayout owner;
    public final int kind;

    public ButtonClickListener(PinActionLayout owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Callbacks are read at click time, so ones assigned later still take effect, and a null
        // callback turns the click into a no-op.
        switch (kind) {
            case 0: {
                if (owner.backCallback != null) {
                    owner.backCallback.run();
                }
                return;
            }
            default: {
                if (owner.confirmCallback != null) {
                    owner.confirmCallback.run();
                }
                return;
            }
        }
    }
}
