package popup;

import miuix.appcompat.widget.Spinner;

/**
 * Ties a spinner's drop-down dialog to the spinner; its dismissal clears the activated state.
 */
public class SpinnerPopupHelper {
    public final Spinner spinner;

    public SpinnerPopupHelper(Spinner spinner) {
        this.spinner = spinner;
    }
}
