// Stand-in for the vendor framework's miui.process.ForegroundInfo (absent from android-all): the
// parcelable that ProcessManager hands to IForegroundInfoListener, with the fields callers read.
package miui.process;

import android.os.Parcel;
import android.os.Parcelable;

public class ForegroundInfo implements Parcelable {
    public String mForegroundPackageName;
    public int mForegroundUid;
    public int mForegroundPid;
    public int mForegroundDisplayId;

    public ForegroundInfo() {
    }

    public ForegroundInfo(Parcel in) {
        mForegroundPackageName = in.readString();
        mForegroundUid = in.readInt();
        mForegroundPid = in.readInt();
        mForegroundDisplayId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mForegroundPackageName);
        dest.writeInt(mForegroundUid);
        dest.writeInt(mForegroundPid);
        dest.writeInt(mForegroundDisplayId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ForegroundInfo> CREATOR = new Creator<ForegroundInfo>() {
        @Override
        public ForegroundInfo createFromParcel(Parcel in) {
            return new ForegroundInfo(in);
        }

        @Override
        public ForegroundInfo[] newArray(int size) {
            return new ForegroundInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ForegroundInfo{" + mForegroundPackageName + " uid=" + mForegroundUid + " display=" + mForegroundDisplayId + "}";
    }
}
