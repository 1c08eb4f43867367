// Stand-in for the maker's UI library (the lifecycle hooks of miuix.appcompat.app.p_2, its field g):
// called around a dialog's create and stop when p_2.k() is on.
package miuix.appcompat.app;

public interface DialogLifecycle {
    void onCreate();

    void onStopBegin();

    void onStopEnd();
}
