// Stand-in for the maker's UI library (miuix.appcompat.app.floatingactivity.multiapp.IFloatingService):
// the binder interface of the floating-activity service.
package miuix.appcompat.app.floatingactivity.multiapp;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFloatingService extends IInterface {
    int registerNotifier(IServiceNotify callback, String token) throws RemoteException;

    Bundle requestBundle(int cmd, Bundle args) throws RemoteException;
}
