// Stand-in for the maker's UI library
// (miuix.appcompat.app.floatingactivity.SingleAppFloatingLifecycleObserver): follows a floating
// activity's lifecycle within one app.
package miuix.appcompat.app.floatingactivity;

import androidx.lifecycle.DefaultLifecycleObserver;
import miuix.appcompat.app.r_2;

public class SingleAppFloatingLifecycleObserver implements DefaultLifecycleObserver {
    public final r_2 activity;

    public SingleAppFloatingLifecycleObserver(r_2 activity) {
        this.activity = activity;
    }
}
