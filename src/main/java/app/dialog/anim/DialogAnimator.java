/*
 * Contract for dialog animators: show or hide a content view together with its mask, or cancel.
 */
package app.dialog.anim;

import android.view.View;

import miuix.appcompat.app.i_2;
import miuix.appcompat.app.n_2;

public interface DialogAnimator {

    void show(View content, View mask, boolean animated, n_2 onDismissListeners);

    void hide(View content, View mask, i_2 listener);

    void cancel();
}
