/*
 * Controls a title and a description shown inside a container layout whose fields are set from
 * outside. Setting the title enables the container only for non-empty text. An empty or null
 * description hides the description view with GONE. Without a subtitle, a request to make the
 * container VISIBLE becomes INVISIBLE, so it keeps its space but is not drawn; GONE and INVISIBLE
 * pass through unchanged.
 */
package subscreen.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.widget.ColorStateTextView;

public final class SubtitleController {
    public Object widgetHolder;
    public Context context;
    public boolean hasSubtitle;
    public ColorStateTextView titleView;
    public ColorStateTextView descView;
    public LinearLayout container;

    public final void setTitle(CharSequence charSequence) {
        titleView.setText(charSequence);
        container.setEnabled(!TextUtils.isEmpty(charSequence));
    }

    public final void setDescription(CharSequence charSequence) {
        boolean emptyString = TextUtils.isEmpty(charSequence);
        descView.setText(charSequence);
        int visibility = emptyString ? View.GONE : View.VISIBLE;
        descView.setVisibility(visibility);
    }

    public final void setVisibility(int visibility) {
        if (hasSubtitle) {
            container.setVisibility(visibility);
        } else {
            container.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : visibility);
        }
    }
}
