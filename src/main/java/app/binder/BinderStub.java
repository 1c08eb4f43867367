package app.binder;

import android.os.Binder;

/**
 * Base for binder stubs; transaction codes start at CODE_FIRST.
 */
public abstract class BinderStub extends Binder implements ServiceInterface {
    public static final int CODE_FIRST = 0;
}
