// Stand-in for the analytics SDK's per-app switch table (which app ids have tracking switched
// on), filled by the tracker's start-up; kept in the process.
package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SwitchRegistry {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final Map<String, Boolean> appSwitches = new ConcurrentHashMap<>();
}
