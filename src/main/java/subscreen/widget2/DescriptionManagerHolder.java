package subscreen.widget2;

import app.description.DescriptionManager;

/**
 * Holds the one DescriptionManager of the process.
 */
public abstract class DescriptionManagerHolder {
    public static final DescriptionManager instance = new DescriptionManager();
}
