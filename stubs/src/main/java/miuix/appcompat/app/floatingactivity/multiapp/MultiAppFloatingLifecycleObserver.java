// Stand-in for the maker's UI library
// (miuix.appcompat.app.floatingactivity.multiapp.MultiAppFloatingLifecycleObserver): follows a
// floating activity's lifecycle among several apps; a is the activity's identity, b its task id.
package miuix.appcompat.app.floatingactivity.multiapp;

import androidx.lifecycle.DefaultLifecycleObserver;
import miuix.appcompat.app.r_2;

public class MultiAppFloatingLifecycleObserver implements DefaultLifecycleObserver {
    public final String a;
    public final int b;

    public MultiAppFloatingLifecycleObserver(r_2 activity) {
        this.a = activity.x.I;
        this.b = activity.getTaskId();
    }
}
