// Stand-in for the maker's UI library (miuix.preference.TextPreference): a row with a text shown at its
// end (Y); m() redraws the row after Y changes.
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import androidx.preference.PreferenceViewHolder;

public class TextPreference extends BasePreference {
    public String Y;

    public TextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void m() {
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View text = holder.findViewById(android.R.id.text1);
        if (text instanceof TextView) {
            ((TextView) text).setText(Y);
            text.setVisibility(Y == null ? View.GONE : View.VISIBLE);
        }
    }
}
