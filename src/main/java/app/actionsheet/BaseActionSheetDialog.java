/*
 * Abstract base that passes a null context and 0 to its superclass and holds two pending flags.
 */
package app.actionsheet;

public abstract class BaseActionSheetDialog extends miuix.appcompat.app.p_2 {

    public boolean isDismissPending;
    public boolean isCancelPending;

    protected BaseActionSheetDialog() {
        super(null, 0);
    }

}
