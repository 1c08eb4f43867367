// Stand-in for the constants of the other app's auth service interface (see AuthSession).
package auth;

import android.os.IBinder;

public class AuthConstants {
    /** First transaction code of the auth service interface. */
    public static final int code = IBinder.FIRST_CALL_TRANSACTION;
}
