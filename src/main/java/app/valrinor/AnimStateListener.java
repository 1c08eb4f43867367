/*
 * Receives RectTransSpringAnim's start notice, and its end notice once both springs finish.
 */
package app.valrinor;

public interface AnimStateListener {
    void onEnd();

    void onStart();
}
