/*
 * Defines a boolean setting read from the Global, Secure or System table, chosen by type.
 * readValue and getUri choose the table the same way, so the URI being observed always matches the
 * table being read.
 */
package app.device;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import settings.SettingDef;

public final class SettingKind extends SettingDef {
    // 0 = Global, 1 = Secure, 2 = System, anything else = Secure
    public final int type;

    public SettingKind(String str, int i) {
        // super receives the key string, which readValue and getUri later read back as this.key.
        super(str, 6);
        this.type = i;
    }

    @Override
    public final Boolean readValue(ContentResolver contentResolver) {
        switch (this.type) {
            case 0:
                return Settings.Global.getInt(contentResolver, (String) this.key, 0) != 0;
            case 1:
                return Settings.Secure.getInt(contentResolver, (String) this.key, 0) != 0;
            case 2:
                // The System table defaults to 1, so a missing entry reads as true; the other
                // tables default to 0 and read as false.
                return Settings.System.getInt(contentResolver, (String) this.key, 1) != 0;
            // Any type outside 0 to 2, such as 3, reads from the Secure table.
            default:
                return Settings.Secure.getInt(contentResolver, (String) this.key, 0) != 0;
        }
    }

    @Override
    public final Uri getUri() {
        switch (this.type) {
            case 0:
                return Settings.Global.getUriFor((String) this.key);
            case 1:
                return Settings.Secure.getUriFor((String) this.key);
            case 2:
                return Settings.System.getUriFor((String) this.key);
            default:
                return Settings.Secure.getUriFor((String) this.key);
        }
    }
}
