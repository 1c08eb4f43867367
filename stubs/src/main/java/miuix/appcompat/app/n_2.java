// Stand-in for the maker's UI library (miuix.appcompat.app.n_2): told when a dialog's show
// animation starts and completes.
package miuix.appcompat.app;

public interface n_2 {
    void onShowAnimStart();

    void onShowAnimComplete();
}
