/*
 * Hosts another app's widget inside the card: createView builds the host once, binds an id only
 * when none is held, starts listening and returns the host's view filling the parent; releaseView
 * stops listening and deletes the id.
 */
package subscreen.widget2;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import logger.FLLog;

/**
 * A card showing another app's home-screen widget (type 1), given by its provider. The widget id
 * is allocated and bound when the view is built, and given back when the view is released.
 */
public final class AppWidgetCard extends SubScreenWidget {
    /**
     * Host id given to every AppWidgetHost this card makes.
     */
    public static final int HOST_ID = 1;

    public final ComponentName provider;
    public final Bundle options;
    public AppWidgetHost host;
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public AppWidgetCard(ComponentName provider, Bundle options) {
        super(1);
        this.provider = provider;
        this.options = options;
    }

    @Override
    public final View createView(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (host == null) {
            // Made with the application context, so the host kept in the field does not hold the
            // caller's context.
            host = new AppWidgetHost(context.getApplicationContext(), HOST_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            appWidgetId = host.allocateAppWidgetId();
            // A failed bind is only logged; the view is still built for the allocated id.
            if (!manager.bindAppWidgetIdIfAllowed(appWidgetId, provider, options)) {
                FLLog.e("SubScreenWidget", "Bind app widget " + provider + " failed");
            }
        }
        AppWidgetProviderInfo info = manager.getAppWidgetInfo(appWidgetId);
        host.startListening();
        View view = host.createView(context, appWidgetId, info);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    @Override
    public final void releaseView() {
        // Nothing to release before the first createView.
        if (host == null) {
            return;
        }
        host.stopListening();
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            host.deleteAppWidgetId(appWidgetId);
            // Reset so a later createView allocates and binds a new id.
            appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        }
    }
}
