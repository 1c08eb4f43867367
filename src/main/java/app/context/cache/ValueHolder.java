/*
 * Per-context factory built on SettingDef, with 4 passed to the base constructor. Kind 0 creates a
 * ResourcesHolder holding the context's Resources, and any other kind creates an InputMethodHolder
 * carrying the input method manager from the application context. initObject refreshes a kind 0
 * holder's Resources from the given context and does nothing for other kinds.
 */
package app.context.cache;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import settings.SettingDef;

import input.method.InputMethodHolder;

public final class ValueHolder extends SettingDef {
    public final int _kind;

    public ValueHolder(int i) {
        super(4);
        this._kind = i;
    }

    @Override
    public final Object create(Context context) {
        switch (this._kind) {
            case 0:
                ResourcesHolder resourceHolder = new ResourcesHolder();
                resourceHolder.resources = context.getResources();
                return resourceHolder;
            default:
                InputMethodHolder inputMethodHolder = new InputMethodHolder();
                inputMethodHolder.inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService("input_method");
                return inputMethodHolder;
        }
    }

    @Override
    public void initObject(Object obj, Context context) {
        switch (this._kind) {
            case 0:
                ((ResourcesHolder) obj).resources = context.getResources();
                return;
            default:
                return;
        }
    }
}
