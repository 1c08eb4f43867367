// Stand-in for the maker's floating-activity library (floatingcore.FloatingCallbacks): the panel
// hooks the library calls on a floating activity's controller: slide out when another floating
// activity opens over it, slide back in when that one closes, and attach once the view is shown.
package floatingcore;

public interface FloatingCallbacks {
    void slideOut();

    void slideIn();

    void attachView();
}
