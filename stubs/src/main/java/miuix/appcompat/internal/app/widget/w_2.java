// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.w_2): saved state of an
// action bar view: a, d, f ints and b, c, e, g flags (written a, b, c, d, e, f, g after the super
// state).
package miuix.appcompat.internal.app.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class w_2 extends View.BaseSavedState {
    public int a;
    public boolean b;
    public boolean c;
    public int d;
    public boolean e;
    public int f;
    public boolean g;

    public w_2(Parcelable superState) {
        super(superState);
    }

    public w_2(Parcel source) {
        super(source);
    }

    public w_2(Parcel source, ClassLoader loader) {
        super(source, loader);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(a);
        out.writeInt(b ? 1 : 0);
        out.writeInt(c ? 1 : 0);
        out.writeInt(d);
        out.writeInt(e ? 1 : 0);
        out.writeInt(f);
        out.writeInt(g ? 1 : 0);
    }
}
