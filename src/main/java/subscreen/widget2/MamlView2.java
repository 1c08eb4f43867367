package subscreen.widget2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.component.MamlView;
import com.miui.maml.widget.edit.OneConfig;

import java.util.Map;

import logger.FLLog;

/**
 * The view of a MAML card. It starts without a root: the card loads the archive in the
 * background and hands the loaded root over through initMamlview. Variables, commands and the
 * card's pause, resume and destroy go to that root.
 */
public final class MamlView2 extends MamlView {
    public final MamlBaseWidget widget;
    public int layer;
    public int viewWidth;
    public int viewHeight;
    public boolean destroyed;

    public MamlView2(Context context, MamlBaseWidget widget) {
        // No package path: the root comes later from the card's background load.
        super(context, null, null, 0, false, null);
        this.widget = widget;
    }

    /**
     * Variables for the widget's colour scheme; a missing colour leaves the scheme as it is.
     */
    public static void applyWallpaperColor(MamlView2 view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.putVariableString("wallpaper_color", color);
        }
    }

    /**
     * The saved (or default) edit configuration goes into the root's variables; null keeps the
     * archive's own values.
     */
    public static void applyConfig(MamlView2 view, OneConfig config) {
        ScreenElementRoot root = view.getRoot();
        if (config == null || root == null) {
            return;
        }
        for (Map.Entry<String, Double> entry : config.getNumberConfig().entrySet()) {
            root.getVariables().put(entry.getKey(), entry.getValue().doubleValue());
        }
        for (Map.Entry<String, String> entry : config.getStringConfig().entrySet()) {
            root.getVariables().put(entry.getKey(), entry.getValue());
        }
        root.requestUpdate();
    }

    public final void initMamlview(Context context, ScreenElementRoot root) {
        setRoot(root);
    }

    public final void setLayer(int layer, boolean invalidate) {
        this.layer = layer;
        if (invalidate) {
            invalidate();
        }
    }

    public final void setWidth(int width) {
        this.viewWidth = width;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            setLayoutParams(params);
        }
    }

    public final void setHeight(int height) {
        this.viewHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public final void putVariableString(String name, String value) {
        putVariableObject(name, value);
    }

    public final void putVariableObject(String name, Object value) {
        ScreenElementRoot root = getRoot();
        if (root != null) {
            root.getVariables().put(name, value);
            root.requestUpdate();
        }
    }

    public final void sendCommand(String command) {
        ScreenElementRoot root = getRoot();
        if (root != null) {
            root.onCommand(command);
        }
    }

    public final void onResume() {
        ScreenElementRoot root = getRoot();
        if (root != null) {
            root.onResume();
        }
    }

    public final void onPause() {
        ScreenElementRoot root = getRoot();
        if (root != null) {
            root.onPause();
        }
    }

    public final void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        FLLog.d("MamlWidget", "destroy view of " + widget.path);
        ScreenElementRoot root = getRoot();
        if (root != null) {
            root.finish();
        }
    }
}
