// Stand-in for the client of another vendor's device-id service (descriptor
// com.zui.deviceidservice.IDeviceidInterface), bound by the analytics SDK's OAID lookup: mContext
// holds the service binder, getOAID asks it for the id over transaction 1.
package aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class HeyMapClient {
    public IBinder mContext;

    public String getOAID() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            mContext.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
