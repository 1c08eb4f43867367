/*
 * Text watcher that dispatches on mode. Mode 0 keeps a ClearableEditText's flag n equal to "text
 * is non-empty" and refreshes its drawable and accessibility state when that changes. Mode 1
 * clears the style error on an edit and can detach watcher h. Any other mode treats target as an
 * ActionBarView and forwards each text change to it and its subtitle controller. Mode 0 casts
 * target to a WeakReference, so target must hold one by the time text changes.
 */
package app.seekbar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.customview.widget.ExploreByTouchHelper;

import java.lang.ref.WeakReference;

import miuix.androidbasewidget.widget.ClearableEditText;
import miuix.appcompat.internal.app.widget.ActionBarView;
import subscreen.widget.SubtitleController;

public final class TextWatcherAdapter implements TextWatcher {
    public final int mode;
    public Object target;

    public TextWatcherAdapter(View editText, int mode) {
        this.mode = mode;
        this.target = editText;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                ClearableEditText editTextRef = (ClearableEditText) ((WeakReference) this.target).get();
                // Refresh only when the "has text" state flips
                if (editTextRef != null && editTextRef.n != (editable.length() > 0)) {
                    // n differs from the new state here, so flipping it makes it equal again.
                    // Typing a first character, for example, turns false into true.
                    editTextRef.n ^= true;
                    editTextRef.refreshDrawableState();
                    ExploreByTouchHelper accessHelper = editTextRef.p;
                    if (accessHelper != null) {
                        // Invalidating the root makes the accessibility helper re-query its
                        // virtual views, so the clear button appears or disappears for screen
                        // readers.
                        accessHelper.invalidateRoot();
                    }
                }
                return;
            case 1:
                ClearableEditText clearableEditText = (ClearableEditText) this.target;
                clearableEditText.setMiuiStyleError(null);
                // When i is set, it is cleared and watcher h is removed, so this removal happens
                // once each time i is set.
                if (clearableEditText.i) {
                    clearableEditText.i = false;
                    clearableEditText.removeTextChangedListener(clearableEditText.h);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
            case 1:
                return;
            default:
                ActionBarView actionBarView = (ActionBarView) this.target;
                // P is updated only when the text differs from I, while the subtitle controller
                // receives every change.
                if (!charSequence.equals(actionBarView.I)) {
                    actionBarView.P = charSequence;
                }
                SubtitleController subtitleController = actionBarView.j0;
                if (subtitleController != null) {
                    subtitleController.setTitle(charSequence);
                }
                return;
        }
    }

    /**
     * Leaves mode 0 with a null target; target has to be assigned a WeakReference before text
     * changes.
     */
    public TextWatcherAdapter() {
        this.mode = 0;
    }
}
