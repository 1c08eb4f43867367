package dialog;

import java.util.function.Consumer;

import app.preference.MiuixDialogFragment;

/**
 * Takes the miuix dialog builder being made; kind 10 hands it to the preference dialog fragment in
 * target, which fills it.
 */
public final class DialogCallback implements Consumer {
    public final Object target;
    public final int kind;

    public DialogCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object builder) {
        if (kind == 10) {
            ((MiuixDialogFragment) target).showMiuixBuilder((miuix.appcompat.app.k_2) builder);
        }
    }
}
