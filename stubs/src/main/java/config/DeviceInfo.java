// Stand-in for the analytics SDK's device key holder: the keys the tracker was given (app id and
// app key, in that order). None are given on this host until the tracker sets them.
package config;

public final class DeviceInfo {
    public static final DeviceInfo instance = new DeviceInfo();
    private volatile String[] keys = new String[] {"", ""};

    public String[] getKeys() {
        return keys;
    }

    public void setKeys(String appId, String appKey) {
        keys = new String[] {appId, appKey};
    }
}
