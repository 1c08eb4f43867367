/*
 * Names a scene by a text label, with a few shared constants and two factories that map a package
 * name or a label to a scene.
 */
package app.observer;

import android.text.TextUtils;

public final class SceneType {
    public final String label;

    public static final SceneType DIAL = ofLabel("表盘");
    public static final SceneType DIAL_EDIT = ofLabel("表盘编辑态");
    public static final SceneType CAMERA = ofLabel("相机");
    public static final SceneType ALBUM = ofLabel("相册");
    public static final SceneType DEMO = ofLabel("演示机");
    public static final SceneType SERVICE_ASSISTANT = ofLabel("服务助手");

    public SceneType(String label) {
        this.label = label;
    }

    /**
     * Maps the camera package to CAMERA, two gallery-related packages to ALBUM and one more
     * package to DEMO. Any other name, including null, gets a new unknown instance on each call,
     * so results cannot be compared by identity.
     */
    public static SceneType fromPackage(String packageName) {
        if ("com.android.camera".equals(packageName)) {
            return CAMERA;
        }
        if (!"com.miui.gallery".equals(packageName) && !"com.miui.mediaviewer".equals(packageName)) {
            if ("com.xiaomi.mihomemanager".equals(packageName)) {
                return DEMO;
            }
            return new SceneType("unknown");
        }
        return ALBUM;
    }

    /**
     * A null or empty label becomes unknown; equal labels still yield distinct instances.
     */
    public static SceneType ofLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return new SceneType("unknown");
        }
        return new SceneType(label);
    }

}
