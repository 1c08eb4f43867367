/*
 * Defines the binder contract for the remote IMiAON service with its receiving and sending halves.
 * Stub receives calls: onTransact checks the interface token, reads the arguments for each
 * transaction code, calls the matching method and writes a no-exception marker plus any int
 * result. Proxy sends calls: each method writes the token and arguments in the same order, calls
 * transact and reads the reply, or falls back to a registered default implementation when transact
 * reports the code unhandled. Default is a do-nothing implementation.
 */
package com.miui.maml.data.aon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SharedMemory;

public interface IMiAON extends IInterface {
    void aonEventUpdate(int eventId, int arg1, int arg2) throws RemoteException;

    int getCapability() throws RemoteException;

    int getSecureImage(SharedMemory sharedMemory) throws RemoteException;

    int registerListener(int sensorId, float samplingFreqHz, int reserved, IMiAONListener listener)
            throws RemoteException;

    int unregisterListener(int sensorId, IMiAONListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IMiAON {
        private static final String DESCRIPTOR = "com.xiaomi.aon.IMiAON";
        /**
         * Transaction codes; onTransact and Proxy also compare or send the literal values 1 to 5,
         * so each constant here must keep its value.
         */
        static final int TRANSACTION_aonEventUpdate = 5;
        static final int TRANSACTION_getCapability = 1;
        static final int TRANSACTION_getSecureImage = 4;
        static final int TRANSACTION_registerListener = 2;
        static final int TRANSACTION_unregisterListener = 3;

        /**
         * attachInterface registers this object under DESCRIPTOR, which is what lets asInterface
         * return it directly inside the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder is a local IMiAON in
         * this process, and a new Proxy for any other binder, so callers use one interface either
         * way.
         */
        public static IMiAON asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IMiAON))
                    ? new Proxy(iBinder) : (IMiAON) queryLocalInterface;
        }

        public static IMiAON getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can be set once: any call after a default is stored throws, even with null, and a null
         * argument on the first call returns false and stores nothing.
         */
        public static boolean setDefaultImpl(IMiAON iMiAON) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iMiAON != null) {
                Proxy.sDefaultImpl = iMiAON;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each branch first calls enforceInterface, which rejects a parcel whose token is not
         * DESCRIPTOR. Reads must match the Proxy writes in type and order; code 2, for example,
         * reads an int, a float, an int, then a strong binder turned into an IMiAONListener.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                int capability = this.getCapability();
                reply.writeNoException();
                reply.writeInt(capability);
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                int sensorId = data.readInt();
                float samplingFreq = data.readFloat();
                int reserved = data.readInt();
                IMiAONListener listener = IMiAONListener.Stub.asInterface(data.readStrongBinder());
                int result = this.registerListener(sensorId, samplingFreq, reserved, listener);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            } else if (code == 3) {
                data.enforceInterface(DESCRIPTOR);
                int sensorId = data.readInt();
                IMiAONListener listener = IMiAONListener.Stub.asInterface(data.readStrongBinder());
                int result = this.unregisterListener(sensorId, listener);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            } else if (code == TRANSACTION_getSecureImage) {
                data.enforceInterface(DESCRIPTOR);
                SharedMemory memory;
                // A leading int of 0 marks a null SharedMemory; any other value means the
                // flattened object follows.
                if (data.readInt() != 0) {
                    memory = SharedMemory.CREATOR.createFromParcel(data);
                } else {
                    memory = null;
                }
                int result = this.getSecureImage(memory);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            } else if (code == TRANSACTION_aonEventUpdate) {
                data.enforceInterface(DESCRIPTOR);
                int id = data.readInt();
                int param1 = data.readInt();
                int param2 = data.readInt();
                this.aonEventUpdate(id, param1, param2);
                // Void call: only the no-exception marker is written, and Proxy.aonEventUpdate
                // reads nothing further.
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IMiAON {
            /**
             * Shared by all Proxy instances and set through Stub.setDefaultImpl; used only when
             * transact returns false.
             */
            public static IMiAON sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public void aonEventUpdate(int id, int param1, int param2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(param1);
                    data.writeInt(param2);
                    // transact returns false when the remote did not handle the code; only then,
                    // with a default set, does the call go to the default instead of the reply.
                    // readException rethrows an exception the remote side wrote.
                    boolean hasReply = this.mRemote.transact(5, data, reply, 0);
                    if (hasReply || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().aonEventUpdate(id, param1, param2);
                    }
                } finally {
                    // Both parcels go back to the pool on every path, including when readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public int getCapability() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean hasReply = this.mRemote.transact(1, data, reply, 0);
                    if (hasReply || Stub.getDefaultImpl() == null) {
                        // The result is the int onTransact wrote after the no-exception marker.
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().getCapability();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int getSecureImage(SharedMemory image) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag that onTransact checks: 1 followed by the flattened
                    // object, or 0 for null.
                    if (image != null) {
                        data.writeInt(1);
                        image.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean hasReply = this.mRemote.transact(Stub.TRANSACTION_getSecureImage, data, reply, 0);
                    if (hasReply || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().getSecureImage(image);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int registerListener(int sensorId, float samplingFreq, int reserved, IMiAONListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sensorId);
                    data.writeFloat(samplingFreq);
                    data.writeInt(reserved);
                    // A null listener travels as a null binder, and asInterface on the receiving
                    // side turns it back into null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean hasReply = this.mRemote.transact(2, data, reply, 0);
                    if (hasReply || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().registerListener(sensorId, samplingFreq, reserved, listener);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the remote's int result; AONService.unregisterListener discards it.
             */
            public int unregisterListener(int sensorId, IMiAONListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sensorId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean hasReply = this.mRemote.transact(3, data, reply, 0);
                    if (hasReply || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().unregisterListener(sensorId, listener);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing: each int method returns 0 and asBinder returns null, so no remote is involved.
     */
    class Default implements IMiAON {
        public void aonEventUpdate(int eventId, int arg1, int arg2) {
        }

        public IBinder asBinder() {
            return null;
        }

        public int getCapability() {
            return 0;
        }

        public int getSecureImage(SharedMemory sharedMemory) {
            return 0;
        }

        public int registerListener(int sensorId, float samplingFreqHz, int reserved, IMiAONListener listener) {
            return 0;
        }

        public int unregisterListener(int sensorId, IMiAONListener listener) {
            return 0;
        }
    }
}
