// Stand-in for the vendor framework's android.view.IBarFollowAnimationRunner (absent from
// android-all): the binder type IRecentTasks passes along with a recents transition. The project
// only hands it on, so it carries no calls of its own; Stub in the plain AIDL shape.
package android.view;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IBarFollowAnimationRunner extends IInterface {
    String DESCRIPTOR = "android.view.IBarFollowAnimationRunner";

    abstract class Stub extends Binder implements IBarFollowAnimationRunner {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBarFollowAnimationRunner asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBarFollowAnimationRunner) {
                return (IBarFollowAnimationRunner) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBarFollowAnimationRunner {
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
