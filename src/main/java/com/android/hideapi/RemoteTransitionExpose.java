/*
 * Builds RemoteTransition objects and reads its Parcelable CREATOR through ReflectUtils2 instead
 * of calling the constructor or reading the field directly. The first two factories wrap an
 * IRemoteTransition with a fixed name string, the second adding '#' and the caller's suffix. The
 * third passes the caller's application thread and name through unchanged. Each method returns
 * null when the reflective Optional is empty.
 */
package com.android.hideapi;

import android.app.IApplicationThread;
import android.os.Parcelable;
import android.window.IRemoteTransition;
import android.window.RemoteTransition;

import app.device.ReflectUtils2;

public class RemoteTransitionExpose {
    public static RemoteTransition newInstance(IRemoteTransition iRemoteTransition) {
        return (RemoteTransition) ReflectUtils2.newInstance2(RemoteTransition.class, new Class[]{IRemoteTransition.class, String.class}, iRemoteTransition, "com.xiaomi.subscreencenter.gesture.QuickstepAppTransitionManagerImpl").orElse(null);
    }

    /**
     * With str "open" the name becomes the fixed string followed by "#open"; a null str appends
     * "null" through string concatenation.
     */
    public static RemoteTransition newInstance(IRemoteTransition iRemoteTransition, String str) {
        return (RemoteTransition) ReflectUtils2.newInstance2(RemoteTransition.class, new Class[]{IRemoteTransition.class, String.class}, iRemoteTransition, "com.xiaomi.subscreencenter.gesture.QuickstepAppTransitionManagerImpl#" + str).orElse(null);
    }

    public static RemoteTransition newInstance(IRemoteTransition iRemoteTransition, IApplicationThread iApplicationThread, String str) {
        return (RemoteTransition) ReflectUtils2.newInstance2(RemoteTransition.class, new Class[]{IRemoteTransition.class, IApplicationThread.class, String.class}, iRemoteTransition, iApplicationThread, str).orElse(null);
    }

    public static Parcelable.Creator<RemoteTransition> getCreator() {
        // CREATOR is a static field, so null is passed as the target object.
        return (Parcelable.Creator) ReflectUtils2.getFieldValue(RemoteTransition.class, null, "CREATOR", Parcelable.Creator.class).orElse(null);
    }
}
