/*
 * Pairs an InputMethodManager field with one shared static ValueHolder.
 */
package input.method;

import app.context.cache.ValueHolder;

import android.view.inputmethod.InputMethodManager;

public final class InputMethodHolder {
    public InputMethodManager inputMethodManager;
    public static final ValueHolder instanceHolder = new ValueHolder(1);
    
}
