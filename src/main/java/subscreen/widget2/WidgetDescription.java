package subscreen.widget2;

import java.util.Locale;
import java.util.Map;

/**
 * A widget's titles by locale, read from the "titles" object of its metadata.
 */
public final class WidgetDescription {
    public final Map<Locale, CharSequence> titles;

    public WidgetDescription(Map<Locale, CharSequence> titles) {
        this.titles = titles;
    }
}
