package subscreen.widget2;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.miui.maml.component.MamlView;

import app.dalvanix.ActionTask;
import app.device.BgThread;

import logger.FLLog;

/**
 * A card drawn by a MAML archive (type 0), and the base of the MAML notification card (type 2).
 * createView hands the archive to a background load (ActionTask), which posts the view's set-up
 * (WidgetInitTask) back to the view once the root is loaded.
 */
public class MamlBaseWidget extends SubScreenWidget {
    public final String path;
    /** The saved edit configuration (a user file path), or null for the archive's default one. */
    public final String configPath;
    public final Bundle options;
    /** Wallpaper colours by colour flag, for a widget without a saved configuration. */
    public final Bundle wallpaperColors;
    public MamlView2 mamlView;
    public String widgetName;
    public int layerArg;
    public int width;
    public int height;
    public boolean disposed;

    public MamlBaseWidget(String path, String configPath, Bundle options, Bundle wallpaperColors) {
        this(0, path, configPath, options, wallpaperColors);
    }

    /**
     * The MAML notification card (type 2), which has no configuration of its own.
     */
    public MamlBaseWidget(String path) {
        this(2, path, null, null, null);
    }

    private MamlBaseWidget(int type, String path, String configPath, Bundle options, Bundle wallpaperColors) {
        super(type);
        this.path = path;
        this.configPath = configPath;
        this.options = options;
        this.wallpaperColors = wallpaperColors;
    }

    @Override
    public View createView(Context context) {
        MamlView2 view = new MamlView2(context, this);
        mamlView = view;
        disposed = false;
        widgetName = getResName();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = container.getWidth() > 0 ? container.getWidth() : metrics.widthPixels;
        height = container.getHeight() > 0 ? container.getHeight() : metrics.heightPixels;
        // Shown by WidgetInitTask once the loaded root is set up.
        view.setVisibility(View.INVISIBLE);
        BgThread.getExecutor().execute(new ActionTask(this, context, new MamlView.Config(), view, 4));
        return view;
    }

    /**
     * Runs on the main thread after the view's set-up: brings the new view to the card's state.
     */
    public final void finishInit() {
        MamlView2 view = mamlView;
        if (view == null) {
            return;
        }
        if (exposed) {
            view.onResume();
        }
        resendParams();
    }

    /**
     * Passes the card's parameters to its view again; the notification card sends its own.
     */
    public void resendParams() {
    }

    /**
     * A command the card's script sent to its host.
     */
    public void handleCommand(String command, Double value, String param) {
        FLLog.d("MamlWidget", "Command " + command + " from " + path + ", value = " + value + ", param = " + param);
    }

    public final void pause() {
        onPause();
    }

    @Override
    public void onResume() {
        if (mamlView != null) {
            mamlView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mamlView != null) {
            mamlView.onPause();
        }
    }

    @Override
    public void releaseView() {
        disposed = true;
        if (mamlView != null) {
            mamlView.onDestroy();
            mamlView = null;
        }
    }

    @Override
    public final MamlBaseWidget getBehavior() {
        return this;
    }

    public String getPath() {
        return path;
    }
}
