package quavetor;

import miuix.appcompat.app.floatingactivity.multiapp.IFloatingService;
import miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side binder proxy for IFloatingService; every call writes the interface token first so
 * the remote stub can check the descriptor before reading arguments.
 */
public final class FloatingServiceProxy implements IFloatingService {
    public final IBinder binder;

    public FloatingServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Sends transaction 3 with the callback binder and token; the reply holds the exception header,
     * then the returned int.
     */
    public final int registerNotifier(IServiceNotify callback, String token)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            // A non-null callback is cast to ServiceNotifyStub, so any other IServiceNotify
            // implementation throws ClassCastException here.
            data.writeStrongBinder(callback == null ? null : (ServiceNotifyStub) callback);
            data.writeString(token);
            binder.transact(3, data, reply, 0);
            reply.readException();
            int tag = reply.readInt();
            return tag;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends transaction 2 with a command id and bundle; the reply bundle is read after the
     * exception header, as in registerNotifier's reply layout.
     */
    public final Bundle requestBundle(int cmd, Bundle args) throws RemoteException {
        Parcel sent = Parcel.obtain();
        Parcel resp = Parcel.obtain();
        try {
            sent.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            sent.writeInt(cmd);
            sent.writeBundle(args);
            binder.transact(2, sent, resp, 0);
            resp.readException();
            // Supplying this class's loader lets custom parcelables inside the reply bundle be
            // resolved.
            Bundle body = resp.readBundle(FloatingServiceProxy.class.getClassLoader());
            return body;
        } finally {
            resp.recycle();
            sent.recycle();
        }
    }
}
