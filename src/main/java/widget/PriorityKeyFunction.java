package widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen black mask the guide lays over the rear screen while it is in AOD. The guide fades
 * contentView in and out and keeps here whether the mask is shown.
 */
public final class PriorityKeyFunction extends FrameLayout {
    public final View contentView;
    public boolean shown;

    public PriorityKeyFunction(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.contentView = new View(context);
        this.contentView.setBackgroundColor(Color.BLACK);
        this.contentView.setAlpha(0f);
        addView(this.contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
