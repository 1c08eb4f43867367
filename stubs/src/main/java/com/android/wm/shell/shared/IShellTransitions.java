// Stand-in for WM-shell's com.android.wm.shell.shared.IShellTransitions (not in android-all, not
// served): registration of remote transitions with the shell; Stub and Proxy in the plain AIDL
// shape (one-way calls).
package com.android.wm.shell.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.window.RemoteTransition;
import android.window.TransitionFilter;

public interface IShellTransitions extends IInterface {
    String DESCRIPTOR = "com.android.wm.shell.shared.IShellTransitions";

    void registerRemote(TransitionFilter filter, RemoteTransition remoteTransition) throws RemoteException;

    void unregisterRemote(RemoteTransition remoteTransition) throws RemoteException;

    abstract class Stub extends Binder implements IShellTransitions {
        static final int TRANSACTION_registerRemote = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterRemote = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShellTransitions asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IShellTransitions) {
                return (IShellTransitions) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerRemote:
                    data.enforceInterface(DESCRIPTOR);
                    TransitionFilter filter = data.readTypedObject(TransitionFilter.CREATOR);
                    registerRemote(filter, data.readTypedObject(RemoteTransition.CREATOR));
                    return true;
                case TRANSACTION_unregisterRemote:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterRemote(data.readTypedObject(RemoteTransition.CREATOR));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IShellTransitions {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerRemote(TransitionFilter filter, RemoteTransition remoteTransition) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(filter, 0);
                    data.writeTypedObject(remoteTransition, 0);
                    mRemote.transact(TRANSACTION_registerRemote, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void unregisterRemote(RemoteTransition remoteTransition) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(remoteTransition, 0);
                    mRemote.transact(TRANSACTION_unregisterRemote, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
