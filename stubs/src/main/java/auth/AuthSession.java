// Stand-in for the interface of the other app's auth service ("com.xiaomi.xms.auth.IAuthService"),
// which SubScreenAuthManager binds. The project only keeps the bound session, so it carries no
// calls of its own.
package auth;

import android.os.IInterface;

public interface AuthSession extends IInterface {
    String DESCRIPTOR = "com.xiaomi.xms.auth.IAuthService";
}
