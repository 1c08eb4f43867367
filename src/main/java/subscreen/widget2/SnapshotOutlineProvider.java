package subscreen.widget2;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.outline.WidgetOutlineProvider;

/**
 * The snapshot shown over a highlighted card is always rounded with the corner radius of the
 * display its context belongs to.
 */
public final class SnapshotOutlineProvider extends ViewOutlineProvider {
    public final SubScreenWidget widget;
    public final float radius;

    public SnapshotOutlineProvider(SubScreenWidget widget, Context context) {
        this.widget = widget;
        this.radius = WidgetOutlineProvider.cornerRadius(context.getDisplay());
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
