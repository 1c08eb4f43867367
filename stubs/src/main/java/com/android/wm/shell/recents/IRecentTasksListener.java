// Stand-in for WM-shell's com.android.wm.shell.recents.IRecentTasksListener (not in android-all,
// not served): the listener binder type IRecentTasks registers. The project only passes it on, so
// it carries no calls of its own; Stub in the plain AIDL shape.
package com.android.wm.shell.recents;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRecentTasksListener extends IInterface {
    String DESCRIPTOR = "com.android.wm.shell.recents.IRecentTasksListener";

    abstract class Stub extends Binder implements IRecentTasksListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRecentTasksListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRecentTasksListener) {
                return (IRecentTasksListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IRecentTasksListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
