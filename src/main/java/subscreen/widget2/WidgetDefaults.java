package subscreen.widget2;

import app.choreographer.ChoreographerHolder;

/**
 * Holds one ChoreographerHolder shared by all widgets.
 */
public abstract class WidgetDefaults {
    public static final ChoreographerHolder SHARED = new ChoreographerHolder(22);
}
