// Stand-in for the maker's UI library (miuix.animation.listener.TransitionListener): callbacks of a
// Folme transition; Folme calls them on the main thread.
package miuix.animation.listener;

import java.util.Collection;

public class TransitionListener {
    public void onBegin(Object toTag) {
    }

    public void onUpdate(Object toTag, Collection<UpdateInfo> updateList) {
    }

    public void onComplete(Object toTag) {
    }

    public void onCancel(Object toTag) {
    }
}
