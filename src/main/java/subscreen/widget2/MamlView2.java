package subscreen.widget2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.widget.edit.OneConfig;

import logger.FLLog;

/**
 * The view of a MAML card: hosts the loaded ScreenElementRoot and passes variables, commands and
 * the card's pause, resume and destroy to it.
 */
public final class MamlView2 extends FrameLayout {
    public final MamlBaseWidget widget;
    public ScreenElementRoot root;
    public int layer;
    public int viewWidth;
    public int viewHeight;
    public boolean destroyed;

    public MamlView2(Context context, MamlBaseWidget widget) {
        super(context);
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
     * The saved (or default) edit configuration is applied to the root's variables; null keeps the
     * archive's own values.
     */
    public static void applyConfig(MamlView2 view, OneConfig config) {
        if (config != null && view.root != null) {
            config.applyTo(view.root.getVariables());
        }
    }

    public final void initMamlview(Context context, ScreenElementRoot root) {
        this.root = root;
    }

    public final void setLayer(int layer, boolean invalidate) {
        this.layer = layer;
        if (invalidate) {
            invalidate();
        }
    }

    public final void setWidth(int width) {
        this.viewWidth = width;
        if (root != null) {
            root.getVariables().put("view_width", width);
        }
    }

    public final void setHeight(int height) {
        this.viewHeight = height;
        if (root != null) {
            root.getVariables().put("view_height", height);
        }
    }

    public final void putVariableString(String name, String value) {
        if (root != null) {
            root.getVariables().put(name, value);
        }
    }

    public final void putVariableObject(String name, Object value) {
        if (root != null) {
            root.getVariables().put(name, value);
        }
    }

    public final void sendCommand(String command) {
        if (root != null) {
            root.onCommand(command);
        }
    }

    public final void onResume() {
        if (root != null) {
            root.onResume();
        }
    }

    public final void onPause() {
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
        if (root != null) {
            root.finish();
            root = null;
        }
    }
}
