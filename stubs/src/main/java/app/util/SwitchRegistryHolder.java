// Stand-in for the analytics SDK's holder of the one SwitchRegistry.
package app.util;

public final class SwitchRegistryHolder {
    public static final SwitchRegistry INSTANCE = new SwitchRegistry();
}
