// Stand-in for the open-id service interface of another vendor's id app (descriptor
// com.heytap.openid.IOpenID), bound by the analytics SDK's OAID lookup: asInterface wraps the
// service binder, getSerID asks it for one id of the calling package over transaction 1.
package aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class OpenIdStub implements IInterface {
    private final IBinder remote;

    private OpenIdStub(IBinder remote) {
        this.remote = remote;
    }

    public static OpenIdStub asInterface(IBinder binder) {
        return binder == null ? null : new OpenIdStub(binder);
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getSerID(String packageName, String sign, String type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(packageName);
            data.writeString(sign);
            data.writeString(type);
            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
