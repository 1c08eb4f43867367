/*
 * Routes a click to a behaviour chosen by the mode fixed at construction. It casts owner to the
 * type that mode expects, so a mismatched owner fails with ClassCastException on the first click.
 * Depending on mode, a click does one of these: dismisses an ActivePopup, animates a
 * SmoothPopupWindow closed, runs a PendingAction callback, tracks and runs the delete callback of
 * a pinned image or message view, clears or toggles a TextInputLayout's field, or calls
 * performAction on an ActionHolder.
 */
package app.ui.popup;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import app.actionsheet.ItemClickDispatcher;
import app.assist.PinImageView;
import app.assist.PinMessageView;
import app.observer.SubScreenTrackManager;
import app.observer.ScenarioHolder;
import app.popup2.SmoothPopupWindow;

import logger.FLLog;

import app.pending.PendingAction;
import app.input.ActionHolder;

import com.google.android.material.textfield.TextInputLayout;

public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public ClickDispatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ((ActivePopup) this.owner).dismiss();
                return;
                
            case 1:
                // Left out of the build (README, "Left out"): the target is a Material date-picker class
                // (obfuscated l_2) whose step V() is not public.
                // ((com.google.android.material.datepicker.l_2) this.owner).V();
                // The branch always ends with a thrown exception and never reaches the next case.
                throw null;
                
            case 2:
                // Here the owner is an ItemClickDispatcher, and the popup to close is read from
                // its target field.
                SmoothPopupWindow.animateDismiss((SmoothPopupWindow) ((ItemClickDispatcher) this.owner).target);
                return;
                
            case 3:
                // A null callback makes the click a no-op.
                Runnable action = ((PendingAction) this.owner).callback;
                if (action != null) {
                    action.run();
                }
                return;
                
            case 4: {
                PinImageView imgView = (PinImageView) this.owner;
                FLLog.w("PinImageView", "Request delete pin image, mDeleteListener = " + imgView.deleteCallback);
                // The delete click is tracked before the callback runs, so the track event is sent
                // even when no delete callback is set. The map carries the fixed element name plus
                // whatever appendAssistClickParams adds, and it is sent under the click event
                // name.
                SubScreenTrackManager tracker = ScenarioHolder.recognizer;
                HashMap map = new HashMap<>();
                map.put("element_name", "pin删除");
                tracker.appendAssistClickParams(map);
                tracker.sendTrack(map, "click");
                Runnable deleteCallback = imgView.deleteCallback;
                if (deleteCallback != null) {
                    deleteCallback.run();
                }
                return;
            }
                
            case 5: {
                PinMessageView msgView = (PinMessageView) this.owner;
                FLLog.w("PinMessageView", "Request delete pin message, mDeleteCallback = " + msgView.deleteCallback);
                // Same tracking-then-callback order as the image case, here for a pinned message
                // view.
                SubScreenTrackManager tracker = ScenarioHolder.recognizer;
                HashMap map = new HashMap<>();
                map.put("element_name", "pin删除");
                tracker.appendAssistClickParams(map);
                tracker.sendTrack(map, "click");
                Runnable deleteCallback = msgView.deleteCallback;
                if (deleteCallback != null) {
                    deleteCallback.run();
                }
                return;
            }
                
            // The clear-text end icon: clears the field and refreshes the icon; it does nothing
            // when there is no EditText.
            case 6:
                TextInputLayout inputHolder = (TextInputLayout) this.owner;
                if (inputHolder.getEditText() != null) {
                    // A null Editable is skipped, but the end icon state is still refreshed.
                    Editable text = inputHolder.getEditText().getText();
                    if (text != null) {
                        text.clear();
                    }
                    inputHolder.refreshEndIconDrawableState();
                }
                return;
                
            case 7:
                ((ActionHolder) this.owner).performAction();
                return;
                
            default:
                // The password end icon: toggles password visibility while keeping the cursor
                // position
                TextInputLayout passwordHolder = (TextInputLayout) this.owner;
                if (passwordHolder.getEditText() != null) {
                    // The selection end is read before the transformation is swapped so it can be
                    // put back afterwards. A negative value, meaning no selection, is not
                    // restored.
                    int selectionEnd = passwordHolder.getEditText().getSelectionEnd();
                    boolean isPassword = false;
                    
                    if (passwordHolder.getEditText() != null) {
                        // The field counts as masked only when its transformation is a
                        // PasswordTransformationMethod. Any other transformation, or none, counts
                        // as visible, and the click masks it.
                        isPassword = passwordHolder.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod;
                    }
                    
                    if (isPassword) {
                        // Example: a masked field with the cursor at 5 becomes plain text, and the
                        // cursor is set back to 5.
                        passwordHolder.getEditText().setTransformationMethod(null);
                    } else {
                        passwordHolder.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    
                    if (selectionEnd >= 0) {
                        passwordHolder.getEditText().setSelection(selectionEnd);
                    }
                    passwordHolder.refreshEndIconDrawableState();
                }
        }
    }
}
