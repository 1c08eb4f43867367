// Stand-in for the MAML engine's per-widget context (com.miui.maml.ScreenContext): the Android
// context, the widget's variable store, its resources and the main-thread handler.
package com.miui.maml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.maml.data.Variables;

public class ScreenContext {
    public final Context mContext;
    public final ResourceManager mResourceManager;
    public final Variables mVariables = new Variables();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ScreenContext(Context context, ResourceManager resourceManager, int flags) {
        this.mContext = context;
        this.mResourceManager = resourceManager;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
