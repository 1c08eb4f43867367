// Stand-in for WM-shell's com.android.wm.shell.recents.IRecentsAnimationController (not in
// android-all, not served): the controller the shell hands to a recents animation runner. The
// project calls finish(boolean, boolean, IResultReceiver) by reflection; Stub and Proxy in the
// plain AIDL shape.
package com.android.wm.shell.recents;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.internal.os.IResultReceiver;

public interface IRecentsAnimationController extends IInterface {
    String DESCRIPTOR = "com.android.wm.shell.recents.IRecentsAnimationController";

    void finish(boolean moveHomeToTop, boolean sendUserLeaveHint, IResultReceiver finishCb) throws RemoteException;

    abstract class Stub extends Binder implements IRecentsAnimationController {
        static final int TRANSACTION_finish = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRecentsAnimationController asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRecentsAnimationController) {
                return (IRecentsAnimationController) iin;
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
            if (code == TRANSACTION_finish) {
                data.enforceInterface(DESCRIPTOR);
                boolean moveHomeToTop = data.readBoolean();
                boolean sendUserLeaveHint = data.readBoolean();
                IResultReceiver finishCb = IResultReceiver.Stub.asInterface(data.readStrongBinder());
                finish(moveHomeToTop, sendUserLeaveHint, finishCb);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRecentsAnimationController {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void finish(boolean moveHomeToTop, boolean sendUserLeaveHint, IResultReceiver finishCb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeBoolean(moveHomeToTop);
                    data.writeBoolean(sendUserLeaveHint);
                    data.writeStrongInterface(finishCb);
                    mRemote.transact(TRANSACTION_finish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
