package subscreen.widget2;

/**
 * Holds the one widget-source registry shared by all widgets.
 */
public abstract class WidgetDefaults {
    public static final WidgetHostRegistry SHARED = new WidgetHostRegistry();
}
