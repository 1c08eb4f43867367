/*
 * Adds a timestamp and an enabled flag to a view's saved state. The parcel constructor reads only
 * the base state, and ParcelCreator code 1 then reads these two fields.
 */
package widget.picker;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ValueSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<ValueSavedState> CREATOR = new ParcelCreator(1);
    public boolean enabled;
    public long timeMillis;

    public ValueSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public ValueSavedState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Writes the long and then the int, the order ParcelCreator reads them in.
        parcel.writeLong(this.timeMillis);
        parcel.writeInt(this.enabled ? 1 : 0);
    }

}
