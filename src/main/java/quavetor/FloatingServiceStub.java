/*
 * Declares an abstract Binder base for the floating-service interface, with one static code that
 * its static initializer sets to 0.
 */
package quavetor;

import miuix.appcompat.app.floatingactivity.multiapp.IFloatingService;
import miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify;
import android.os.Binder;

public abstract class FloatingServiceStub extends Binder implements IFloatingService {
    public static final int code;

    static {
        code = 0;
    }
}
