/*
 * One Parcelable.Creator class serves many parcelable types, chosen by the integer given to the
 * constructor. createFromParcel and newArray switch on the same codes, so each code must map to
 * the same class in both; in this package, codes 0 and 1 are used by PickerSavedState and
 * ValueSavedState. Some cases defer to a type's own constructor or library creator, while others
 * build the object here and read its fields in the exact order they were written. Any code outside
 * 0 to 28 falls through to ParcelImpl.
 */
package widget.picker;

import state.StateBundle;
import state.StateCompat;
import state.StateFragment;
import state.StateHolder;
import state.StateItem;
import state.StateList;
import state.StateSnapshot;
import recording.RecordState;
import floatingcore.ConfigItem;
import quavetor.LayoutConfig;
import app.preference.AnimState2;
import app.preference.ShapeState;
import week.WeekState;
import value.IntegerState;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.BackStackRecordState;
import androidx.fragment.app.BackStackState;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerState;
import androidx.fragment.app.FragmentState;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.Month;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Set once at construction; picks the target class for both methods.
     */
    public final int type;

    public ParcelCreator(int i) {
        this.type = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new PickerSavedState(parcel);
            case 1:
                // This constructor reads only the base view state; the long and the int that
                // ValueSavedState.writeToParcel appends after it are read here, in that order.
                ValueSavedState valueSavedState = new ValueSavedState(parcel);
                valueSavedState.timeMillis = parcel.readLong();
                // Only 1 reads as true; any other int gives false.
                valueSavedState.enabled = parcel.readInt() == 1;
                return valueSavedState;
            case 2:
                return new ImageCallback(parcel);
            case 3:
                RecordState recordState = new RecordState(parcel);
                recordState.id = parcel.readInt();
                return recordState;
            case 4:
                return new AnimState2(parcel);
            case 5:
                return new ShapeState(parcel);
            case 6:
                // Defaults are set and then overwritten by reads in the order name, type, value,
                // flags, enabled, with enabled stored as a byte where any nonzero value means
                // true.
                ConfigItem configItem = new ConfigItem();
                configItem.name = "";
                configItem.type = 0;
                configItem.flags = 0;
                configItem.enabled = false;
                configItem.name = parcel.readString();
                configItem.type = parcel.readInt();
                configItem.value = parcel.readString();
                configItem.flags = parcel.readInt();
                configItem.enabled = parcel.readByte() != 0;
                return configItem;
            case 7:
                // Reads seven fields in the order id, width, tag, visible, mode, rounded, locked,
                // with booleans as bytes; items is not in the parcel and always starts as an empty
                // LinkedList.
                LayoutConfig layoutConfig = new LayoutConfig();
                layoutConfig.id = -1;
                layoutConfig.rounded = false;
                layoutConfig.locked = false;
                layoutConfig.id = parcel.readInt();
                layoutConfig.width = parcel.readInt();
                layoutConfig.tag = parcel.readString();
                layoutConfig.visible = parcel.readByte() != 0;
                layoutConfig.mode = parcel.readInt();
                layoutConfig.rounded = parcel.readByte() != 0;
                layoutConfig.locked = parcel.readByte() != 0;
                layoutConfig.items = new LinkedList();
                return layoutConfig;
            case 8:
                return new StateCompat(parcel);
            case 9:
                return new StateFragment(parcel);
            case 10:
                return new StateHolder(parcel);
            case 11:
                return new StateItem(parcel);
            case 12:
                return new StateSnapshot(parcel);
            case 13:
                return new StateBundle(parcel);
            case 14:
                return new StateList(parcel);
            case 15:
                return ActivityResult.CREATOR.createFromParcel(parcel);
            case 16:
                return new BackStackRecordState(parcel);
            case 17:
                return new BackStackState(parcel);
            case 18:
                // Only the who string and the request code are stored, in that order.
                FragmentManager.LaunchedFragmentInfo launchedFragmentInfo = new FragmentManager.LaunchedFragmentInfo();
                launchedFragmentInfo.mWho = parcel.readString();
                launchedFragmentInfo.mRequestCode = parcel.readInt();
                return launchedFragmentInfo;
            case 19:
                // The lists get values before the reads replace them. The reads run active, added,
                // back stack array, index, primary nav who, state keys, states and launched
                // fragments, and each typed read uses its element type's creator, including case
                // 18's class for the launched fragments.
                FragmentManagerState fragmentManagerState = new FragmentManagerState();
                fragmentManagerState.mPrimaryNavActiveWho = null;
                fragmentManagerState.mBackStackStateKeys = new ArrayList();
                fragmentManagerState.mBackStackStates = new ArrayList();
                fragmentManagerState.mActive = parcel.createStringArrayList();
                fragmentManagerState.mAdded = parcel.createStringArrayList();
                fragmentManagerState.mBackStack = parcel.createTypedArray(BackStackRecordState.CREATOR);
                fragmentManagerState.mBackStackIndex = parcel.readInt();
                fragmentManagerState.mPrimaryNavActiveWho = parcel.readString();
                fragmentManagerState.mBackStackStateKeys = parcel.createStringArrayList();
                fragmentManagerState.mBackStackStates = parcel.createTypedArrayList(BackStackState.CREATOR);
                fragmentManagerState.mLaunchedFragments = parcel.createTypedArrayList(FragmentManager.LaunchedFragmentInfo.CREATOR);
                return fragmentManagerState;
            case 20:
                return new FragmentState(parcel);
            case 21:
                // The saved state's fields belong to the library; its own creator reads them.
                return LinearLayoutManager.SavedState.CREATOR.createFromParcel(parcel);
            case 22:
                // Reads position, gap direction, a flag where only 1 means true, and then a count.
                // For example, a count of 3 allocates int[3] and fills it from the next three
                // ints, while a count of 0 or less reads no array and leaves mGapPerSpan as
                // constructed.
                StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem fullSpanItem = new StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem();
                fullSpanItem.mPosition = parcel.readInt();
                fullSpanItem.mGapDir = parcel.readInt();
                fullSpanItem.mHasUnwantedGapAfter = parcel.readInt() == 1;
                int readInt = parcel.readInt();
                if (readInt > 0) {
                    int[] gapPerSpan = new int[readInt];
                    fullSpanItem.mGapPerSpan = gapPerSpan;
                    parcel.readIntArray(gapPerSpan);
                }
                return fullSpanItem;
            case 23:
                return StaggeredGridLayoutManager.SavedState.CREATOR.createFromParcel(parcel);
            case 24:
                return CalendarConstraints.CREATOR.createFromParcel(parcel);
            case 25:
                return DateValidatorPointForward.CREATOR.createFromParcel(parcel);
            case 26:
                // Java evaluates arguments left to right, so the first int read becomes
                // Month.create's first argument.
                return Month.create(parcel.readInt(), parcel.readInt());
            case 27:
                WeekState weekState = new WeekState();
                weekState.day = parcel.readInt();
                return weekState;
            case 28:
                // The constructor reads the base state; value then comes through readValue with
                // this class's loader, and the cast to Integer throws ClassCastException if
                // another type was written.
                IntegerState integerState = new IntegerState(parcel);
                integerState.value = (Integer) parcel.readValue(IntegerState.class.getClassLoader());
                return integerState;
            default:
                // Every unmatched code, including a negative one, reaches this fallback.
                return ParcelImpl.CREATOR.createFromParcel(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Uses the same code table as createFromParcel, so an array built for a code holds the
        // class that createFromParcel returns for that code; i is the length.
        switch (this.type) {
            case 0:
                return new PickerSavedState[i];
            case 1:
                return new ValueSavedState[i];
            case 2:
                return new ImageCallback[i];
            case 3:
                return new RecordState[i];
            case 4:
                return new AnimState2[i];
            case 5:
                return new ShapeState[i];
            case 6:
                return new ConfigItem[i];
            case 7:
                return new LayoutConfig[i];
            case 8:
                return new StateCompat[i];
            case 9:
                return new StateFragment[i];
            case 10:
                return new StateHolder[i];
            case 11:
                return new StateItem[i];
            case 12:
                return new StateSnapshot[i];
            case 13:
                return new StateBundle[i];
            case 14:
                return new StateList[i];
            case 15:
                return new ActivityResult[i];
            case 16:
                return new BackStackRecordState[i];
            case 17:
                return new BackStackState[i];
            case 18:
                return new FragmentManager.LaunchedFragmentInfo[i];
            case 19:
                return new FragmentManagerState[i];
            case 20:
                return new FragmentState[i];
            case 21:
                return new LinearLayoutManager.SavedState[i];
            case 22:
                return new StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem[i];
            case 23:
                return new StaggeredGridLayoutManager.SavedState[i];
            case 24:
                return new CalendarConstraints[i];
            case 25:
                return new DateValidatorPointForward[i];
            case 26:
                return new Month[i];
            case 27:
                return new WeekState[i];
            case 28:
                return new IntegerState[i];
            default:
                return new ParcelImpl[i];
        }
    }
}
