// Stand-in for the MAML engine's accessibility helper (com.miui.maml.util.MamlAccessHelper): sends
// accessibility events for the virtual views (elements) of a widget's host view. d is the static
// entry the app's dispatch task (app.dalvanix.DispatchTask kind 1) posts.
package com.miui.maml.util;

import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class MamlAccessHelper {

    public static void d(MamlAccessHelper helper, View host, int virtualViewId, int eventType) {
        helper.sendEventForVirtualView(host, virtualViewId, eventType);
    }

    // Nothing is sent while accessibility is off or the host is not attached.
    public boolean sendEventForVirtualView(View host, int virtualViewId, int eventType) {
        AccessibilityManager manager = (AccessibilityManager) host.getContext().getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        ViewParent parent = host.getParent();
        if (manager == null || !manager.isEnabled() || parent == null) {
            return false;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setSource(host, virtualViewId);
        event.setPackageName(host.getContext().getPackageName());
        return parent.requestSendAccessibilityEvent(host, event);
    }
}
