package app.preference;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.Preference;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Saved state of a multi choice category: the super state plus the values of the checked items.
 */
public final class ShapeState extends Preference.BaseSavedState {
    public static final Parcelable.Creator<ShapeState> CREATOR = new Parcelable.Creator<ShapeState>() {
        @Override
        public ShapeState createFromParcel(Parcel source) {
            return new ShapeState(source);
        }

        @Override
        public ShapeState[] newArray(int size) {
            return new ShapeState[size];
        }
    };

    public Set selectedValues;

    public ShapeState(Parcel source) {
        super(source);
        // Read in the order writeToParcel writes: a count, then that many values.
        int size = source.readInt();
        String[] values = new String[size];
        source.readStringArray(values);
        this.selectedValues = new HashSet<String>();
        Collections.addAll(this.selectedValues, values);
    }

    public ShapeState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.selectedValues.size());
        dest.writeStringArray((String[]) this.selectedValues.toArray(new String[0]));
    }
}
