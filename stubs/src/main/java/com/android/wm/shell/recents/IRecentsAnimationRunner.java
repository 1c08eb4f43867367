// Stand-in for WM-shell's com.android.wm.shell.recents.IRecentsAnimationRunner (not in
// android-all, not served): the one-way callbacks of a recents transition. Transaction codes are
// the ones the project's own stub (animation.RecentsAnimationRunnerStub) answers: 2 cancelled,
// 3 started; 4 tasks appeared. Stub and Proxy in the plain AIDL shape.
package com.android.wm.shell.recents;

import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.RemoteAnimationTarget;
import android.window.TaskSnapshot;
import android.window.TransitionInfo;

public interface IRecentsAnimationRunner extends IInterface {
    String DESCRIPTOR = "com.android.wm.shell.recents.IRecentsAnimationRunner";

    void onAnimationCanceled(int[] taskIds, TaskSnapshot[] taskSnapshots) throws RemoteException;

    void onAnimationStart(IRecentsAnimationController controller, RemoteAnimationTarget[] apps,
            RemoteAnimationTarget[] wallpapers, Rect homeContentInsets, Rect minimizedHomeBounds,
            Bundle extras, TransitionInfo transitionInfo) throws RemoteException;

    void onTasksAppeared(RemoteAnimationTarget[] apps, TransitionInfo transitionInfo) throws RemoteException;

    abstract class Stub extends Binder implements IRecentsAnimationRunner {
        static final int TRANSACTION_onAnimationCanceled = 2;
        static final int TRANSACTION_onAnimationStart = 3;
        static final int TRANSACTION_onTasksAppeared = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRecentsAnimationRunner asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRecentsAnimationRunner) {
                return (IRecentsAnimationRunner) iin;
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
                case TRANSACTION_onAnimationCanceled:
                    data.enforceInterface(DESCRIPTOR);
                    onAnimationCanceled(data.createIntArray(), data.createTypedArray(TaskSnapshot.CREATOR));
                    return true;
                case TRANSACTION_onAnimationStart:
                    data.enforceInterface(DESCRIPTOR);
                    IRecentsAnimationController controller = IRecentsAnimationController.Stub.asInterface(data.readStrongBinder());
                    RemoteAnimationTarget[] apps = data.createTypedArray(RemoteAnimationTarget.CREATOR);
                    RemoteAnimationTarget[] wallpapers = data.createTypedArray(RemoteAnimationTarget.CREATOR);
                    Rect homeContentInsets = data.readTypedObject(Rect.CREATOR);
                    Rect minimizedHomeBounds = data.readTypedObject(Rect.CREATOR);
                    Bundle extras = data.readTypedObject(Bundle.CREATOR);
                    TransitionInfo info = data.readTypedObject(TransitionInfo.CREATOR);
                    onAnimationStart(controller, apps, wallpapers, homeContentInsets, minimizedHomeBounds, extras, info);
                    return true;
                case TRANSACTION_onTasksAppeared:
                    data.enforceInterface(DESCRIPTOR);
                    onTasksAppeared(data.createTypedArray(RemoteAnimationTarget.CREATOR), data.readTypedObject(TransitionInfo.CREATOR));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRecentsAnimationRunner {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAnimationCanceled(int[] taskIds, TaskSnapshot[] taskSnapshots) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(taskIds);
                    data.writeTypedArray(taskSnapshots, 0);
                    mRemote.transact(TRANSACTION_onAnimationCanceled, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onAnimationStart(IRecentsAnimationController controller, RemoteAnimationTarget[] apps,
                    RemoteAnimationTarget[] wallpapers, Rect homeContentInsets, Rect minimizedHomeBounds,
                    Bundle extras, TransitionInfo transitionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(controller);
                    data.writeTypedArray(apps, 0);
                    data.writeTypedArray(wallpapers, 0);
                    data.writeTypedObject(homeContentInsets, 0);
                    data.writeTypedObject(minimizedHomeBounds, 0);
                    data.writeTypedObject(extras, 0);
                    data.writeTypedObject(transitionInfo, 0);
                    mRemote.transact(TRANSACTION_onAnimationStart, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onTasksAppeared(RemoteAnimationTarget[] apps, TransitionInfo transitionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedArray(apps, 0);
                    data.writeTypedObject(transitionInfo, 0);
                    mRemote.transact(TRANSACTION_onTasksAppeared, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
