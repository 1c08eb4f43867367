/*
 * Defines the callback contract the remote service uses to push results to a client listener,
 * using one-way calls only. Proxy writes the interface token and a sensor id, plus an int array
 * for onCallbackListener, and transacts with FLAG_ONEWAY and no reply parcel, so the sender does
 * not wait. Stub's onTransact reads the same fields in the same order and calls the client's
 * implementation, writing nothing back. Default ignores both callbacks.
 */
package com.miui.maml.data.aon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMiAONListener extends IInterface {
    void onCallbackListener(int sensorId, int[] data) throws RemoteException;

    void onImageAvailiable(int sensorId) throws RemoteException;

    public static abstract class Stub extends Binder implements IMiAONListener {
        private static final String DESCRIPTOR = "com.xiaomi.aon.IMiAONListener";
        static final int TRANSACTION_onCallbackListener = 1;
        static final int TRANSACTION_onImageAvailiable = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same rule as IMiAON.Stub.asInterface: null for a null binder, the local object in this
         * process, or a new Proxy otherwise.
         */
        public static IMiAONListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IMiAONListener))
                    ? new Proxy(iBinder) : (IMiAONListener) localInterface;

        }

        public static IMiAONListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Same once-only rule as IMiAON.Stub.setDefaultImpl: a later call throws, and null on the
         * first call returns false.
         */
        public static boolean setDefaultImpl(IMiAONListener iMiAONListener) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iMiAONListener != null) {
                Proxy.sDefaultImpl = iMiAONListener;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onCallbackListener) {
                data.enforceInterface(DESCRIPTOR);
                int sensorId = data.readInt();
                // createIntArray reads the length and then the elements written by writeIntArray,
                // so a null array sent by Proxy arrives as null.
                int[] dataArray = data.createIntArray();
                this.onCallbackListener(sensorId, dataArray);
                // Nothing is written to reply, because senders issue these calls as one-way and
                // read no reply.
                return true;
            } else if (code == TRANSACTION_onImageAvailiable) {
                data.enforceInterface(DESCRIPTOR);
                int sensorId = data.readInt();
                this.onImageAvailiable(sensorId);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IMiAONListener {
            /**
             * Fallback for both callbacks when transact returns false; shared by all Proxy
             * instances and set once through Stub.setDefaultImpl.
             */
            public static IMiAONListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onCallbackListener(int sensorId, int[] data) throws RemoteException {
                Parcel data_ = Parcel.obtain();
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeInt(sensorId);
                    data_.writeIntArray(data);
                    // FLAG_ONEWAY makes transact return without waiting for the listener, so a
                    // null reply parcel is passed and no exception is read back.
                    boolean hasReply = this.mRemote.transact(TRANSACTION_onCallbackListener, data_, null, IBinder.FLAG_ONEWAY);
                    if (hasReply || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onCallbackListener(sensorId, data);
                } finally {
                    data_.recycle();
                }
            }

            public void onImageAvailiable(int sensorId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sensorId);
                    boolean hasReply = this.mRemote.transact(TRANSACTION_onImageAvailiable, data, null, IBinder.FLAG_ONEWAY);
                    if (hasReply || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onImageAvailiable(sensorId);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op listener whose asBinder returns null.
     */
    class Default implements IMiAONListener {
        public IBinder asBinder() {
            return null;
        }

        public void onCallbackListener(int sensorId, int[] data) {
        }

        public void onImageAvailiable(int sensorId) {
        }
    }
}
