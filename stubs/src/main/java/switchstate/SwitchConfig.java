// Stand-in for the maker's floating-activity library (switchstate.SwitchConfig): where a floating
// panel's activity is kept: type 2 = this app's FloatingRegistry (identity = activity identity),
// any other type = the multi-app manager (by taskId and identity).
package switchstate;

import floatingcore.FloatingRegistry;
import quavetor.MultiAppManager;

public class SwitchConfig {
    public final int type;
    public final Object identity;
    public final Object manager;
    public final int taskId;

    public SwitchConfig(int type, Object identity, Object manager, int taskId) {
        this.type = type;
        this.identity = identity;
        this.manager = manager;
        this.taskId = taskId;
    }

    /** Tells the keeper that the panel is closing. */
    public void notifyClosing() {
        if (type == 2) {
            ((FloatingRegistry) manager).markClosing((String) identity);
        } else {
            ((MultiAppManager) manager).markClosing(taskId, (String) identity);
        }
    }
}
