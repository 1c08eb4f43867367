/*
 * Abstract base that is both an Android Binder and an IInterface; CODE_FIRST is 0.
 */
package app.binder;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderStub extends Binder implements IInterface {
    public static final int CODE_FIRST = 0;
}
