/*
 * Immutable pair of a session's package name and its resolved uid, where -1 marks a package that
 * could not be found.
 */
package com.miui.maml.music;

public class AppMetaData {
    private final String mPackageName;
    private final int mUid;

    public AppMetaData(String mPackageName, int mUid) {
        super();
        this.mPackageName = mPackageName;
        this.mUid = mUid;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public int getUid() {
        return this.mUid;
    }
}
