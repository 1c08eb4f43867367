// Stand-in for the maker's UI library (miuix.preference.PreferenceCategory): AndroidX's category; c0
// marks a category drawn without its card edge.
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceCategory extends androidx.preference.PreferenceCategory {
    public boolean c0;

    public PreferenceCategory(Context context) {
        super(context);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
