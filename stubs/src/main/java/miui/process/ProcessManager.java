// Stand-in for the vendor framework's miui.process.ProcessManager (absent from android-all). On a
// device it registers with the system's process service; here it keeps the registered listeners.
package miui.process;

import java.util.ArrayList;
import java.util.List;

public class ProcessManager {
    private static final List<IForegroundInfoListener> sListeners = new ArrayList<>();

    public static void registerForegroundInfoListener(IForegroundInfoListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sListeners) {
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }
}
