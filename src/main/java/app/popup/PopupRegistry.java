/*
 * Keeps at most one popup per hosting activity. replaceActivePopup turns the caller's context into
 * a key through getContextKey, dismisses any other popup still showing under that key, then
 * records the new one. Entries hold weak references, so a stored popup can still be
 * garbage-collected, after which get() returns null and nothing is dismissed.
 */
package app.popup;

import app.ui.popup.ActivePopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public abstract class PopupRegistry {

    public static final SparseArray popupRefs;

    static {
        SparseArray localSparseArray = new SparseArray();
        popupRefs = localSparseArray;
    }

    // Keyed by the hosting activity if one can be found, else by the context itself.
    public static int getContextKey(Context context) {
        Context current = context;
        Activity activity = null;
        // Walks the ContextWrapper base chain and stops at the first Activity, at a context that
        // is neither kind, or when a base context is null.
        while (current != null && activity == null) {
            if (current instanceof Activity) {
                activity = (Activity)current;
            } else if (current instanceof ContextWrapper) {
                current = ((ContextWrapper)current).getBaseContext();
            } else {
                current = null;
            }
        }
        if (activity != null) {
            return activity.hashCode();
        }
        return context.hashCode();
    }

    public static void replaceActivePopup(ActivePopup popup, Context context) {
        int hash = getContextKey(context);
        Object ref = popupRefs.get(hash);
        if (ref != null) {
            Object popupWindow = ((WeakReference)ref).get();
            // Registering the same popup again leaves it showing, because only a different
            // PopupWindow that is showing gets dismissed.
            if (popupWindow != null && popupWindow != popup && popupWindow instanceof PopupWindow && ((PopupWindow)popupWindow).isShowing()) {
                ((PopupWindow)popupWindow).dismiss();
            }
        }
        popupRefs.put(hash, new WeakReference(popup));
    }
}
