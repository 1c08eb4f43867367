/*
 * Converts a boxed Integer to an int: modes 0 and 1 unbox it the same way, and any other mode
 * hands it to GroupedTaskInfo.a instead; a non-Integer argument throws ClassCastException in every
 * mode.
 */
package gesture;

import com.android.wm.shell.shared.GroupedTaskInfo;

import java.util.function.ToIntFunction;

public final class TaskIdFunction implements ToIntFunction {
    public final int mode;

    public TaskIdFunction(int i) {
        this.mode = i;
    }

    @Override
    public final int applyAsInt(Object obj) {
        switch (this.mode) {
            case 0:
                return ((Integer) obj).intValue();
            case 1:
                return ((Integer) obj).intValue();
            default:
                return GroupedTaskInfo.a((Integer) obj);
        }
    }
}
