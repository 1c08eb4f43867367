/*
 * Saves a date picker's year, month, day and lunar flag on top of the superclass view state, and
 * restores them through ParcelCreator code 0.
 */
package widget.picker;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PickerSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<PickerSavedState> CREATOR = new ParcelCreator(0);
    public final boolean lunar;

    public final int month;

    public final int day;

    public final int year;

    public PickerSavedState(Parcelable parcelable, int year, int month, int day, boolean lunar) {
        super(parcelable);
        this.year = year;
        this.month = month;
        this.day = day;
        this.lunar = lunar;
    }

    /**
     * Reads year, month, day and then the flag as an int where only 1 means true, matching the
     * order writeToParcel uses.
     */
    public PickerSavedState(Parcel parcel) {
        super(parcel);
        this.year = parcel.readInt();
        this.month = parcel.readInt();
        this.day = parcel.readInt();
        this.lunar = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The superclass state must come first, because the parcel constructor calls super(parcel)
        // before reading these fields.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.year);
        parcel.writeInt(this.month);
        parcel.writeInt(this.day);
        parcel.writeInt(this.lunar ? 1 : 0);
    }
}
