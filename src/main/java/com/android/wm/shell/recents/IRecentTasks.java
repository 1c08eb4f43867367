/*
 * Defines a Binder interface for listing recent and running tasks, starting a recents transition
 * and reaching its animation controller. A caller turns an IBinder into an IRecentTasks through
 * Stub.asInterface. Across processes, calls go through Proxy, which writes the arguments into a
 * Parcel in a fixed order. On the receiving side, Stub.onTransact reads them back in that same
 * order before it calls the concrete method. The two sides share only the descriptor string, the
 * transaction codes and the one-way choice per call, so any change to these must be made in Proxy
 * and onTransact together. Default is an implementation that does nothing and returns null.
 */
package com.android.wm.shell.recents;

import android.app.ActivityManager;
import android.app.IApplicationThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.IBarFollowAnimationRunner;
import android.view.SurfaceControl;

import com.android.wm.shell.shared.GroupedTaskInfo;

import logger.FLLog;

public interface IRecentTasks extends IInterface {
    /**
     * Every Proxy call writes this as its interface token and onTransact checks it; it is also the
     * answer to an INTERFACE_TRANSACTION query.
     */
    String DESCRIPTOR = "com.android.wm.shell.recents.IRecentTasks";

    void registerRecentTasksListener(IRecentTasksListener listener) throws RemoteException;

    void unregisterRecentTasksListener(IRecentTasksListener listener) throws RemoteException;

    GroupedTaskInfo[] getRecentTasks(int maxNum, int flags, int userId) throws RemoteException;

    ActivityManager.RunningTaskInfo[] getRunningTasks(int maxNum) throws RemoteException;

    /**
     * Same as startRecentsTransitionHyper without the bar-follow runner; both are sent one-way.
     */
    void startRecentsTransition(PendingIntent pendingIntent, Intent intent, Bundle bundle, IApplicationThread iApplicationThread, IRecentsAnimationRunner listener) throws RemoteException;

    IRecentsAnimationController getRecentsAnimationController(IBinder token) throws RemoteException;

    void addToFinishTransaction(IBinder token, SurfaceControl.Transaction t) throws RemoteException;

    void startRecentsTransitionHyper(PendingIntent pendingIntent, Intent intent, Bundle bundle, IApplicationThread iApplicationThread, IRecentsAnimationRunner listener, IBarFollowAnimationRunner barFollowRunner) throws RemoteException;

    public static abstract class Stub extends Binder implements IRecentTasks {
        /**
         * Proxy and onTransact must agree on each number, and each must stay unique and inside the
         * user range that onTransact checks.
         */
        static final int TRANSACTION_addToFinishTransaction = 8;
        static final int TRANSACTION_getRecentTasks = 4;
        static final int TRANSACTION_getRecentsAnimationController = 7;
        static final int TRANSACTION_getRunningTasks = 5;
        static final int TRANSACTION_registerRecentTasksListener = 2;
        static final int TRANSACTION_startRecentsTransition = 6;
        static final int TRANSACTION_startRecentsTransitionHyper = 9;
        static final int TRANSACTION_unregisterRecentTasksListener = 3;

        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR, which is what lets
            // queryLocalInterface in asInterface find it within the same process.
            attachInterface(this, IRecentTasks.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and implements
         * IRecentTasks, it returns that object itself. Otherwise it returns a Proxy that marshals
         * every call.
         */
        public static IRecentTasks asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(IRecentTasks.DESCRIPTOR);
            if (iin == null || !(iin instanceof IRecentTasks)) {
                return new Proxy(binder);
            }
            return (IRecentTasks) iin;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so callers in the same process reach it without any
            // parceling.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Binder reserves codes 1 to 16777215 for user-defined calls, so only those must carry
            // the interface token. System codes such as INTERFACE_TRANSACTION arrive without a
            // token and skip this check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IRecentTasks.DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(IRecentTasks.DESCRIPTOR);
                return true;
            }
            // Each case reads its arguments in the order the matching Proxy method wrote them. It
            // then calls enforceNoDataAvail, so a parcel with leftover trailing bytes is rejected
            // before the method runs.
            switch (code) {
                // A one-way call, so nothing is written to reply. This matches the FLAG_ONEWAY
                // transact in Proxy, which passes a null reply parcel.
                case TRANSACTION_registerRecentTasksListener /* 2 */:
                    IRecentTasksListener listener = IRecentTasksListener.Stub.asInterface(data.readStrongBinder());
                    data.enforceNoDataAvail();
                    registerRecentTasksListener(listener);
                    break;
                case TRANSACTION_unregisterRecentTasksListener /* 3 */:
                    IRecentTasksListener removedListener = IRecentTasksListener.Stub.asInterface(data.readStrongBinder());
                    data.enforceNoDataAvail();
                    unregisterRecentTasksListener(removedListener);
                    break;
                // writeNoException goes first so that Proxy's readException finds a clean header.
                // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the array as a return
                // value. A null result is written as a null array, and createTypedArray reads it
                // back as null.
                case TRANSACTION_getRecentTasks /* 4 */:
                    int maxNum = data.readInt();
                    int recentFlags = data.readInt();
                    int userId = data.readInt();
                    data.enforceNoDataAvail();
                    GroupedTaskInfo[] recentTasks = getRecentTasks(maxNum, recentFlags, userId);
                    reply.writeNoException();
                    reply.writeTypedArray(recentTasks, 1);
                    break;
                case TRANSACTION_getRunningTasks /* 5 */:
                    int runningMaxNum = data.readInt();
                    data.enforceNoDataAvail();
                    ActivityManager.RunningTaskInfo[] runningTasks = getRunningTasks(runningMaxNum);
                    reply.writeNoException();
                    reply.writeTypedArray(runningTasks, 1);
                    break;
                // One-way like registration. The three parcelables come from readTypedObject,
                // which returns null where the sender wrote a null marker, so any of them may
                // arrive null.
                case TRANSACTION_startRecentsTransition /* 6 */:
                    PendingIntent pendingIntent = data.readTypedObject(PendingIntent.CREATOR);
                    Intent fillIn = data.readTypedObject(Intent.CREATOR);
                    Bundle options = data.readTypedObject(Bundle.CREATOR);
                    IApplicationThread caller = IApplicationThread.Stub.asInterface(data.readStrongBinder());
                    IRecentsAnimationRunner runner = IRecentsAnimationRunner.Stub.asInterface(data.readStrongBinder());
                    data.enforceNoDataAvail();
                    startRecentsTransition(pendingIntent, fillIn, options, caller, runner);
                    break;
                // The controller goes back as a binder. A null controller is written as a null
                // binder, and the proxy's asInterface then yields null.
                case TRANSACTION_getRecentsAnimationController /* 7 */:
                    IBinder token = data.readStrongBinder();
                    data.enforceNoDataAvail();
                    IRecentsAnimationController controller = getRecentsAnimationController(token);
                    reply.writeNoException();
                    reply.writeStrongInterface(controller);
                    break;
                // Two-way although it returns nothing: writeNoException lets the caller wait until
                // the transaction has been added and receive any exception thrown here.
                case TRANSACTION_addToFinishTransaction /* 8 */:
                    IBinder finishToken = data.readStrongBinder();
                    SurfaceControl.Transaction transaction = data.readTypedObject(SurfaceControl.Transaction.CREATOR);
                    data.enforceNoDataAvail();
                    addToFinishTransaction(finishToken, transaction);
                    reply.writeNoException();
                    break;
                // Same layout as code 6, with one more binder, the bar-follow runner, read last;
                // this call is also one-way.
                case TRANSACTION_startRecentsTransitionHyper /* 9 */:
                    PendingIntent hyperPendingIntent = data.readTypedObject(PendingIntent.CREATOR);
                    Intent hyperFillIn = data.readTypedObject(Intent.CREATOR);
                    Bundle hyperOptions = data.readTypedObject(Bundle.CREATOR);
                    IApplicationThread hyperCaller = IApplicationThread.Stub.asInterface(data.readStrongBinder());
                    IRecentsAnimationRunner hyperRunner = IRecentsAnimationRunner.Stub.asInterface(data.readStrongBinder());
                    IBarFollowAnimationRunner barFollowRunner = IBarFollowAnimationRunner.Stub.asInterface(data.readStrongBinder());
                    data.enforceNoDataAvail();
                    startRecentsTransitionHyper(hyperPendingIntent, hyperFillIn, hyperOptions, hyperCaller, hyperRunner, barFollowRunner);
                    break;
                // Codes not listed here fall back to Binder's default handling, which covers
                // system transactions such as ping and dump.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Returning true tells Binder that this code was handled.
            return true;
        }

        /**
         * Client-side marshaller used when the binder lives in another process; its only state is
         * the remote binder it is given at construction.
         */
        public static class Proxy implements IRecentTasks {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of IRecentTasks itself; it reports the same descriptor that each call
             * writes as its token.
             */
            public String getInterfaceDescriptor() {
                return IRecentTasks.DESCRIPTOR;
            }

            @Override
            public void registerRecentTasksListener(IRecentTasksListener listener) throws RemoteException {
                // The parcel is recycled in finally even when transact throws, which returns it to
                // Parcel's pool.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(IRecentTasks.DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    // FLAG_ONEWAY with a null reply returns once the data is handed to Binder, so
                    // a failure inside the remote registration is never reported back to this
                    // caller.
                    this.mRemote.transact(TRANSACTION_registerRecentTasksListener, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterRecentTasksListener(IRecentTasksListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(IRecentTasks.DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(TRANSACTION_unregisterRecentTasksListener, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public GroupedTaskInfo[] getRecentTasks(int maxNum, int flags, int userId) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IRecentTasks.DESCRIPTOR);
                    _data.writeInt(maxNum);
                    _data.writeInt(flags);
                    _data.writeInt(userId);
                    // Flags 0 makes the call synchronous. readException must run before the array
                    // is read, and it rethrows here any exception the Stub reported.
                    this.mRemote.transact(TRANSACTION_getRecentTasks, _data, _reply, 0);
                    _reply.readException();
                    // Each element is rebuilt with GroupedTaskInfo.CREATOR; null elements written
                    // by the Stub come back as null.
                    return _reply.createTypedArray(GroupedTaskInfo.CREATOR);
                } finally {
                    // Both parcels are recycled whatever happens, including when readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ActivityManager.RunningTaskInfo[] getRunningTasks(int maxNum) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IRecentTasks.DESCRIPTOR);
                    _data.writeInt(maxNum);
                    this.mRemote.transact(TRANSACTION_getRunningTasks, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as getRecentTasks, using RunningTaskInfo's CREATOR.
                    return _reply.createTypedArray(ActivityManager.RunningTaskInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startRecentsTransition(PendingIntent intent, Intent fillIn, Bundle options, IApplicationThread caller, IRecentsAnimationRunner listener) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    // Logs the listener before sending, so each start request leaves a trace even
                    // though the one-way call returns no result.
                    FLLog.d("IRecentTasks", "startRecentsTransition listener " + listener);
                    _data.writeInterfaceToken(IRecentTasks.DESCRIPTOR);
                    // Flag 0 writes each object plainly. A null argument is written as a null
                    // marker, which onTransact reads back as null.
                    _data.writeTypedObject(intent, 0);
                    _data.writeTypedObject(fillIn, 0);
                    _data.writeTypedObject(options, 0);
                    // writeStrongInterface writes each interface's binder, or null, so the
                    // receiving side can call back into caller and listener.
                    _data.writeStrongInterface(caller);
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(TRANSACTION_startRecentsTransition, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public IRecentsAnimationController getRecentsAnimationController(IBinder token) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IRecentTasks.DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    this.mRemote.transact(TRANSACTION_getRecentsAnimationController, _data, _reply, 0);
                    _reply.readException();
                    // Wraps the returned binder. This gives a Proxy for a remote controller, the
                    // local object for one in this process, or null when the Stub returned none.
                    return IRecentsAnimationController.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addToFinishTransaction(IBinder token, SurfaceControl.Transaction t) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IRecentTasks.DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeTypedObject(t, 0);
                    // Synchronous despite the void result, so the caller waits for the Stub to
                    // finish and sees its exceptions through readException.
                    this.mRemote.transact(TRANSACTION_addToFinishTransaction, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startRecentsTransitionHyper(PendingIntent intent, Intent fillIn, Bundle options, IApplicationThread caller, IRecentsAnimationRunner listener, IBarFollowAnimationRunner barFollowRunner) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(IRecentTasks.DESCRIPTOR);
                    _data.writeTypedObject(intent, 0);
                    _data.writeTypedObject(fillIn, 0);
                    _data.writeTypedObject(options, 0);
                    _data.writeStrongInterface(caller);
                    _data.writeStrongInterface(listener);
                    // Written last, after the listener, to match the read order that onTransact
                    // uses for code 9.
                    _data.writeStrongInterface(barFollowRunner);
                    this.mRemote.transact(TRANSACTION_startRecentsTransitionHyper, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Every method does nothing or returns null, including asBinder, so callers get empty results
     * without any connected service.
     */
    public static class Default implements IRecentTasks {
        @Override
        public void registerRecentTasksListener(IRecentTasksListener listener) {
        }

        @Override
        public void unregisterRecentTasksListener(IRecentTasksListener listener) {
        }

        @Override
        public GroupedTaskInfo[] getRecentTasks(int maxNum, int flags, int userId) {
            // Returns null rather than an empty array, so code using Default must handle a null
            // result.
            return null;
        }

        @Override
        public ActivityManager.RunningTaskInfo[] getRunningTasks(int maxNum) {
            return null;
        }

        @Override
        public void startRecentsTransition(PendingIntent intent, Intent fillIn, Bundle options, IApplicationThread caller, IRecentsAnimationRunner listener) {
        }

        @Override
        public IRecentsAnimationController getRecentsAnimationController(IBinder token) {
            return null;
        }

        @Override
        public void addToFinishTransaction(IBinder token, SurfaceControl.Transaction t) {
        }

        @Override
        public void startRecentsTransitionHyper(PendingIntent intent, Intent fillIn, Bundle options, IApplicationThread caller, IRecentsAnimationRunner listener, IBarFollowAnimationRunner barFollowRunner) {
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this implementation, so it cannot be sent across processes.
            return null;
        }
    }
}
