/*
 * Holds one widget entry as immutable fields and moves it between processes through a Parcel.
 * ofImage and ofText build entries of type 5 and type 4 with changed flag 1, storing the content
 * in the extra bundle under fixed keys; getImageUri reads the image back. Parceling writes nine
 * fields: id, type, bit 0 of changedFlag as a boolean, extra, nfc, path, configPath, componentName
 * and options. The parcel constructor reads them in that order and sets cmfInfo, disablePopup,
 * showTimeTip and priority to null, false, false and -1. A round trip therefore drops those four
 * values and every changedFlag bit but bit 0.
 */
package app.widget2;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public final class WidgetEntry implements Parcelable {

    /**
     * Required by Parcelable; each entry is rebuilt through the Parcel constructor, so the same
     * field losses apply.
     */
    public static final Creator<WidgetEntry> CREATOR = new Creator<WidgetEntry>() {
        @Override
        public WidgetEntry createFromParcel(Parcel parcel) {
            return new WidgetEntry(parcel);
        }

        @Override
        public WidgetEntry[] newArray(int size) {
            return new WidgetEntry[size];
        }
    };
    public final Bundle cmfInfo;
    public final Bundle options;
    public final boolean disablePopup;
    public final Bundle extra;
    public final boolean nfc;
    public final boolean showTimeTip;
    public final int priority;
    public final String path;
    public final String configPath;
    /**
     * Only bit 0 survives parceling: 3 is written as true and read back as 1, while 2 is written
     * as false and read back as 0.
     */
    public final int changedFlag;
    public final ComponentName componentName;
    public final int type;
    public final int widgetId;

    public WidgetEntry(final int widgetId, final int type, final int changedFlag, final Bundle extra, final boolean nfc, final String path, String configPath, final ComponentName componentName, final Bundle options, final Bundle cmfInfo, final boolean disablePopup, final boolean showTimeTip, final int priority) {
        this.widgetId = widgetId;
        this.type = type;
        this.changedFlag = changedFlag;
        this.extra = extra;
        this.nfc = nfc;
        this.path = path;
        this.configPath = configPath;
        this.componentName = componentName;
        this.options = options;
        this.cmfInfo = cmfInfo;
        this.disablePopup = disablePopup;
        this.showTimeTip = showTimeTip;
        this.priority = priority;
    }

    /**
     * The reads must match writeToParcel's order exactly, because a shift on either side
     * misassigns every later field. Both bundles use this class's loader so Parcelable values
     * inside them, such as the image Uri, can be rebuilt.
     */
    public WidgetEntry(Parcel parcel) {
        this.widgetId = parcel.readInt();
        this.type = parcel.readInt();
        // A boolean is read back, so after unparceling changedFlag is only ever 0 or 1.
        this.changedFlag = parcel.readBoolean() ? 1 : 0;
        this.extra = parcel.readBundle(WidgetEntry.class.getClassLoader());
        this.nfc = parcel.readBoolean();
        this.path = parcel.readString();
        this.configPath = parcel.readString();
        this.componentName = parcel.readParcelable(null, ComponentName.class);
        this.options = parcel.readBundle(WidgetEntry.class.getClassLoader());
        // These four fields are not in the parcel, so they get fixed values here.
        this.cmfInfo = null;
        this.disablePopup = false;
        this.showTimeTip = false;
        this.priority = -1;
    }

    /**
     * A null bundle is replaced by a new one, but a caller's bundle is changed in place and
     * becomes the entry's extra. A null uri throws before anything is stored.
     */
    public static WidgetEntry ofImage(final int widgetId, final Uri uri, Bundle bundle) {
        if (uri != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putParcelable("__PIN_CONTENT_IMAGE__", uri);
            // Type 5 with changed flag 1; path, config, component, options and cmfInfo stay null
            // and priority is -1.
            return new WidgetEntry(widgetId, 5, 1, bundle, false, null, null, null, null, null, false, false, -1);
        }
        throw new IllegalArgumentException("Uri should not be null");
    }

    /**
     * Same shape as ofImage: a null message throws, and the text goes into the caller's bundle or
     * a new one; the entry has type 4.
     */
    public static WidgetEntry ofText(final int widgetId, final String message, Bundle bundle) {
        if (message != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("__PIN_CONTENT_TEXT__", message);
            return new WidgetEntry(widgetId, 4, 1, bundle, false, null, null, null, null, null, false, false, -1);
        }
        throw new IllegalArgumentException("message should not be null");
    }

    public Uri getImageUri() {
        final Bundle extra = this.extra;
        if (extra == null) {
            return null;
        }
        // Returns null when there is no extra or the image key is absent.
        return extra.getParcelable("__PIN_CONTENT_IMAGE__", Uri.class);
    }

    /**
     * Only type 0 entries have a path. The stored path wins when it is non-empty and names an
     * existing file; otherwise the extra's "mtzSnapshotPath" is tried under the same tests, and
     * null is returned when neither passes. Each call checks the file system again.
     */
    public String getValidPath() {
        if (this.type != 0) {
            return null;
        }
        if (!TextUtils.isEmpty(this.path) && new File(this.path).exists()) {
            return this.path;
        }
        final Bundle extra = this.extra;
        if (extra == null) {
            return null;
        }
        final String snapshotPath = extra.getString("mtzSnapshotPath");
        if (!TextUtils.isEmpty(snapshotPath) && new File(snapshotPath).exists()) {
            return snapshotPath;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Path and configPath are wrapped in quotes, so an empty string prints as '' and can be
        // told apart from other values.
        StringBuilder sb = new StringBuilder("Widget{mId=");
        sb.append(this.widgetId);
        sb.append(", mType=");
        sb.append(this.type);
        sb.append(", mChangedFlag=");
        sb.append(this.changedFlag);
        sb.append(", mExtra=");
        sb.append(this.extra);
        sb.append(", mNfc=");
        sb.append(this.nfc);
        sb.append(", mPath='");
        sb.append(this.path);
        sb.append("', mConfigPath='");
        sb.append(this.configPath);
        sb.append("', mComponentName=");
        sb.append(this.componentName);
        sb.append(", mOptions=");
        sb.append(this.options);
        sb.append(", mCmfInfo=");
        sb.append(this.cmfInfo);
        sb.append(", mDisablePopup=");
        sb.append(this.disablePopup);
        sb.append(", mShowTimeTip=");
        sb.append(this.showTimeTip);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.widgetId);
        parcel.writeInt(this.type);
        // Only bit 0 of changedFlag is written, as a boolean.
        parcel.writeBoolean((this.changedFlag & 1) != 0);
        // A null bundle is written as a null marker and read back as null, so entries without
        // extra or options survive a round trip.
        parcel.writeBundle(this.extra);
        parcel.writeBoolean(this.nfc);
        parcel.writeString(this.path);
        parcel.writeString(this.configPath);
        parcel.writeParcelable(this.componentName, flags);
        parcel.writeBundle(this.options);
    }
}
