// Stand-in for the vendor framework's android.provider.MiuiSettings (absent from android-all): its
// Secure.putBoolean stores a boolean as 1/0 in the platform's Settings.Secure table.
package android.provider;

import android.content.ContentResolver;

public class MiuiSettings {
    public static class Secure {
        public static boolean putBoolean(ContentResolver resolver, String name, boolean value) {
            return Settings.Secure.putInt(resolver, name, value ? 1 : 0);
        }
    }
}
