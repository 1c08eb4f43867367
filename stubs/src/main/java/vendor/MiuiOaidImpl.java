// Stand-in for the phone maker's own OAID provider, which the analytics SDK's OAID lookup calls
// on the maker's devices. This host has no such provider: the id is empty, as on a device
// without one.
package vendor;

import android.content.Context;

public final class MiuiOaidImpl {
    private MiuiOaidImpl() {
    }

    public static String getOaid(Context context) {
        return "";
    }
}
