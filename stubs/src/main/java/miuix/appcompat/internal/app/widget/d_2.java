// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.d_2): saved state of an
// action bar container: a, b ints and c, d, e flags (written in that order after the super state).
package miuix.appcompat.internal.app.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class d_2 extends View.BaseSavedState {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public boolean e;

    public d_2(Parcelable superState) {
        super(superState);
    }

    public d_2(Parcel source) {
        super(source);
    }

    public d_2(Parcel source, ClassLoader loader) {
        super(source, loader);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(a);
        out.writeInt(b);
        out.writeInt(c ? 1 : 0);
        out.writeInt(d ? 1 : 0);
        out.writeInt(e ? 1 : 0);
    }
}
