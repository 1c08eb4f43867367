// Stand-in for the vendor framework's android.view.IScreenStateListener (absent from android-all):
// the one-way callback a window manager with this vendor addition calls when a display starts to
// turn off; Stub and Proxy in the plain AIDL shape.
package android.view;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IScreenStateListener extends IInterface {
    String DESCRIPTOR = "android.view.IScreenStateListener";

    void onScreenTurningOff(int displayId) throws RemoteException;

    abstract class Stub extends Binder implements IScreenStateListener {
        static final int TRANSACTION_onScreenTurningOff = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScreenStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IScreenStateListener) {
                return (IScreenStateListener) iin;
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
            if (code == TRANSACTION_onScreenTurningOff) {
                data.enforceInterface(DESCRIPTOR);
                onScreenTurningOff(data.readInt());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IScreenStateListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onScreenTurningOff(int displayId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(displayId);
                    mRemote.transact(TRANSACTION_onScreenTurningOff, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
