/*
 * Binder listener for foreground app changes that reacts only when the foreground display id is 1.
 * It logs the package name and posts a DispatchTask with code 12 carrying that name to the app's
 * handler, so the handling runs on the handler's thread rather than on the calling binder thread.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import logger.FLLog;

import miui.process.ForegroundInfo;
import miui.process.IForegroundInfoListener;

import app.actionsheet.DispatchTask;

public final class ForegroundListener extends IForegroundInfoListener.Stub {
    public final SubScreenCenterApp app;

    public ForegroundListener(SubScreenCenterApp subScreenCenterApp) {
        app = subScreenCenterApp;
    }

    public final void onForegroundInfoChanged(ForegroundInfo foregroundInfo) {
        // Changes on other displays and events without a package name are ignored.
        if (foregroundInfo.mForegroundDisplayId == 1) {
            String str = foregroundInfo.mForegroundPackageName;
            if (str != null) {
                FLLog.w("SubScreenCenterApp", "onForegroundInfoChanged : ".concat(str));
                DispatchTask dispatchTask = new DispatchTask(this, 12, str);
                SubScreenCenterApp subScreenCenterApp = app;
                subScreenCenterApp.handler.post(dispatchTask);
            }
        }
    }
}
