// Stand-in for the client-side proxy of the other app's auth service (see AuthSession): wraps the
// remote binder the service connection receives.
package auth;

import android.os.IBinder;

public class AuthSessionProxy implements AuthSession {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
