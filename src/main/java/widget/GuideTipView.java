package widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;

/**
 * The guide's hint texts: inflates the layout, gives each text view (id) its string (value) and
 * fades one hint in or out by id.
 */
public final class GuideTipView extends FrameLayout {

    public GuideTipView(Context context, int layoutRes, Map<Integer, Integer> texts) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        for (Map.Entry<Integer, Integer> entry : texts.entrySet()) {
            TextView textView = (TextView) findViewById(entry.getKey());
            textView.setText(entry.getValue());
            textView.setAlpha(0f);
            textView.setVisibility(View.GONE);
        }
    }

    public final void show(int id) {
        Folme.use(findViewById(id)).to(ViewProperty.AUTO_ALPHA, 1f);
    }

    public final void hide(int id) {
        Folme.use(findViewById(id)).to(ViewProperty.AUTO_ALPHA, 0f);
    }
}
