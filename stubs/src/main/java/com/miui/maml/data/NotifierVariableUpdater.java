// Stand-in for the MAML engine's notification-driven updater base
// (com.miui.maml.data.NotifierVariableUpdater): an updater told of one notify type.
package com.miui.maml.data;

import android.content.Context;
import android.content.Intent;

import com.miui.maml.ScreenElementRoot;

public abstract class NotifierVariableUpdater {
    private final VariableUpdaterManager mManager;
    protected final String mType;

    public NotifierVariableUpdater(VariableUpdaterManager manager, String type) {
        this.mManager = manager;
        this.mType = type;
    }

    public ScreenElementRoot getRoot() {
        return mManager.getRoot();
    }

    public abstract void onNotify(Context context, Intent intent, Object notifyValue);
}
