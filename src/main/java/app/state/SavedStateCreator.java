/*
 * Serves as the Parcelable creator for many saved-state classes at once, with the int type
 * choosing which class to rebuild or which array to allocate. Both createFromParcel overloads have
 * the same cases, and the one without a class loader passes null wherever a loader is taken. Each
 * case reads values in a fixed order that must match the order they were written, since a Parcel
 * carries no field names. Type 0 backs BaseSavedState.CREATOR, and any type above 11 or below 0
 * yields CoordinatorLayout state.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import pager.PagerSavedState;

import widget.WidgetSavedState;

import miuix.appcompat.internal.app.widget.d_2;
import miuix.appcompat.internal.app.widget.h_2;
import miuix.appcompat.internal.app.widget.w_2;

import scroll.ScrollSavedState;

import layout.LayoutSavedState;
import panel.PanelSavedState;
import list.ListSavedState;
import viewattach.ViewAttachSavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    /**
     * The same number must mean the same class in createFromParcel and newArray, so that rebuilt
     * objects fit the arrays handed out.
     */
    public final int type;

    public SavedStateCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        int type = this.type;
        // Read only by case 7, to hold its last flag.
        boolean flag = false;
        switch (type) {
            case 0:
            // The empty marker's parcel holds only a null parent state, and any non-null value
            // found here is rejected with IllegalStateException rather than dropped.
            if (source.readParcelable((ClassLoader)null) != null) {
                throw new IllegalStateException("superState must be null");
            }
            return BaseSavedState.EMPTY_STATE;

            case 1:
            // The RecyclerView creator is cast to ClassLoaderCreator so that its loader overload
            // can be called, here with a null loader.
            return ((Parcelable.ClassLoaderCreator) RecyclerView.SavedState.CREATOR).createFromParcel(source, (ClassLoader)null);
            
            case 2:
            return new LayoutSavedState(source, (ClassLoader)null);

            case 3:
            return new PanelSavedState(source, (ClassLoader)null);

            case 4:
            // After the constructor has read from source, three more values follow: the view id,
            // the current item and the adapter's state, in that order.
            PagerSavedState pagerState = new PagerSavedState(source, (ClassLoader)null);
            pagerState.viewId = source.readInt();
            pagerState.currentItem = source.readInt();
            pagerState.adapterState = source.readParcelable((ClassLoader)null);
            return pagerState;
            
            case 5:
            return new WidgetSavedState(source, (ClassLoader)null);

            case 6:
            return new ViewAttachSavedState(source, (ClassLoader)null);
            
            case 7:
            // Five values follow the constructor's reads: two ints into a and b, then three ints
            // read as booleans, where any non-zero value counts as true. The field e gets the same
            // test through flag.
            d_2 barState = new d_2(source);
            barState.a = source.readInt();
            barState.b = source.readInt();
            barState.c = source.readInt() != 0;
            barState.d = source.readInt() != 0;
            if (source.readInt() != 0) {
                flag = true;
            }
            barState.e = flag;
            return barState;

            case 8:
            // Reads one int as a boolean, then two CharSequences through
            // TextUtils.CHAR_SEQUENCE_CREATOR, then an int. Swapping the two CharSequence reads
            // would silently swap a and b.
            h_2 titleState = new h_2(source);
            titleState.c = source.readInt() != 0;
            titleState.a = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
            titleState.b = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
            titleState.d = source.readInt();
            return titleState;

            case 9:
            // Seven values follow in order: int a, boolean b and c, int d, boolean e, int f and
            // boolean g. Each boolean is stored as an int, where non-zero means true.
            w_2 viewState = new w_2(source);
            viewState.a = source.readInt();
            viewState.b = source.readInt() != 0;
            viewState.c = source.readInt() != 0;
            viewState.d = source.readInt();
            viewState.e = source.readInt() != 0;
            viewState.f = source.readInt();
            viewState.g = source.readInt() != 0;
            return viewState;

            case 10:
            return new ListSavedState(source, (ClassLoader)null);

            case 11:
            return new ScrollSavedState(source, (ClassLoader)null);

            default:
            // Any unlisted type, for example 12 or -1, rebuilds a CoordinatorLayout.SavedState.
            return new CoordinatorLayout.SavedState(source, (ClassLoader)null);
        }
    }

    /**
     * Has the same cases as the overload above, but passes the given loader to each constructor
     * and nested readParcelable so that classes outside the framework can be found. The
     * CharSequence reads in case 8 take no loader.
     */
    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        int type = this.type;
        boolean flag = false;
        switch (type) {
            case 0:
            if (source.readParcelable(loader) != null) {
                throw new IllegalStateException("superState must be null");
            }
            return BaseSavedState.EMPTY_STATE;
            
            case 1:
            return ((Parcelable.ClassLoaderCreator) RecyclerView.SavedState.CREATOR).createFromParcel(source, loader);

            case 2:
            return new LayoutSavedState(source, loader);

            case 3:
            return new PanelSavedState(source, loader);

            case 4:
            PagerSavedState pagerState = new PagerSavedState(source, loader);
            pagerState.viewId = source.readInt();
            pagerState.currentItem = source.readInt();
            // Reads the adapter's state with the same loader, so custom Parcelables inside it
            // resolve.
            pagerState.adapterState = source.readParcelable(loader);
            return pagerState;

            case 5:
            return new WidgetSavedState(source, loader);
            
            case 6:
            return new ViewAttachSavedState(source, loader);

            case 7:
            d_2 barState = new d_2(source, loader);
            barState.a = source.readInt();
            barState.b = source.readInt();
            barState.c = source.readInt() != 0;
            barState.d = source.readInt() != 0;
            if (source.readInt() != 0) {
                flag = true;
            }
            barState.e = flag;
            return barState;

            case 8:
            h_2 titleState = new h_2(source, loader);
            titleState.c = source.readInt() != 0;
            titleState.a = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
            titleState.b = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
            titleState.d = source.readInt();
            return titleState;

            case 9:
            w_2 viewState = new w_2(source, loader);
            viewState.a = source.readInt();
            viewState.b = source.readInt() != 0;
            viewState.c = source.readInt() != 0;
            viewState.d = source.readInt();
            viewState.e = source.readInt() != 0;
            viewState.f = source.readInt();
            viewState.g = source.readInt() != 0;
            return viewState;

            case 10:
            return new ListSavedState(source, loader);

            case 11:
            return new ScrollSavedState(source, loader);

            default:
            return new CoordinatorLayout.SavedState(source, loader);
        }
    }

    /**
     * Returns a typed array of length size for the class chosen by type, with the same cases as
     * createFromParcel so that each type's objects fit its array. Unlisted types get
     * CoordinatorLayout.SavedState arrays.
     */
    @Override
    public final Object[] newArray(int size) {
        int type = this.type;
        switch (type) {
            case 0:
            return new BaseSavedState[size];

            case 1:
            return new RecyclerView.SavedState[size];

            case 2:
            return new LayoutSavedState[size];

            case 3:
            return new PanelSavedState[size];

            case 4:
            return new PagerSavedState[size];

            case 5:
            return new WidgetSavedState[size];

            case 6:
            return new ViewAttachSavedState[size];

            case 7:
            return new d_2[size];

            case 8:
            return new h_2[size];

            case 9:
            return new w_2[size];

            case 10:
            return new ListSavedState[size];

            case 11:
            return new ScrollSavedState[size];

            default:
            return new CoordinatorLayout.SavedState[size];
        }
    }
}
