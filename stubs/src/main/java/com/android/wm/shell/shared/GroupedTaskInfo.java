// Stand-in for WM-shell's com.android.wm.shell.shared.GroupedTaskInfo (not in android-all, not
// served): one entry of IRecentTasks.getRecentTasks, a group of recent tasks sent as a Parcelable.
// a/b/d are the static helpers the project's R8-merged lambdas call on it.
package com.android.wm.shell.shared;

import android.app.ActivityManager;
import android.app.TaskInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupedTaskInfo implements Parcelable {
    public final List<ActivityManager.RecentTaskInfo> mTasks;

    public GroupedTaskInfo(Parcel in) {
        mTasks = new ArrayList<>();
        in.readTypedList(mTasks, ActivityManager.RecentTaskInfo.CREATOR);
    }

    /** Unboxes a task id. */
    public static int a(Integer taskId) {
        return taskId.intValue();
    }

    /** Whether the group holds the given task (matched by task id). */
    public static Boolean b(GroupedTaskInfo group, TaskInfo task) {
        for (ActivityManager.RecentTaskInfo info : group.mTasks) {
            if (info.taskId == task.taskId) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /** Whether the group holds any task. */
    public static boolean d(GroupedTaskInfo group) {
        return group != null && !group.mTasks.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mTasks, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupedTaskInfo> CREATOR = new Creator<GroupedTaskInfo>() {
        @Override
        public GroupedTaskInfo createFromParcel(Parcel in) {
            return new GroupedTaskInfo(in);
        }

        @Override
        public GroupedTaskInfo[] newArray(int size) {
            return new GroupedTaskInfo[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedTaskInfo{");
        for (int i = 0; i < mTasks.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(mTasks.get(i).taskId);
        }
        return sb.append('}').toString();
    }
}
