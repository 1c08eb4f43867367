package priority;

import android.os.Build;

/**
 * Build-wide flags.
 */
public final class PriorityKeyFunction {

    /** True on a debuggable build. */
    public static final boolean isDebug = Build.IS_DEBUGGABLE;

    private PriorityKeyFunction() {
    }
}
