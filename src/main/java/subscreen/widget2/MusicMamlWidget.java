/*
 * Shows a fixed drawable as a card: createView returns an ImageView that fills its parent and fits
 * the picture centred, and the card answers its own AppCard queries, returned by getMediaInfo.
 */
package subscreen.widget2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The music card of the assistant guide (type 6): shows the picture of a music card given by a
 * drawable resource.
 */
public final class MusicMamlWidget extends SubScreenWidget implements AppCard {
    public final int imageRes;
    public final boolean showTimeTip;
    public final boolean persistent;

    public MusicMamlWidget(int imageRes, boolean showTimeTip, boolean persistent) {
        super(6);
        this.imageRes = imageRes;
        this.showTimeTip = showTimeTip;
        this.persistent = persistent;
    }

    @Override
    public final View createView(Context context) {
        ImageView imageView = new ImageView(context);
        // -1 by -1 is match-parent in both directions.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(imageRes);
        return imageView;
    }

    @Override
    public final boolean shouldPopup() {
        // A persistent card never pops up by itself; a non-persistent one always asks to.
        return !persistent;
    }

    @Override
    public final boolean isShowTimeTip() {
        return showTimeTip;
    }

    @Override
    public final AppCard getMediaInfo() {
        return this;
    }
}
