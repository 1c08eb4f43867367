// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.h_2): saved state of an
// action bar's titles: flag c, title a, subtitle b, int d (written in that order after the super
// state).
package miuix.appcompat.internal.app.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

public class h_2 extends View.BaseSavedState {
    public CharSequence a;
    public CharSequence b;
    public boolean c;
    public int d;

    public h_2(Parcelable superState) {
        super(superState);
    }

    public h_2(Parcel source) {
        super(source);
    }

    public h_2(Parcel source, ClassLoader loader) {
        super(source, loader);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(c ? 1 : 0);
        TextUtils.writeToParcel(a, out, flags);
        TextUtils.writeToParcel(b, out, flags);
        out.writeInt(d);
    }
}
