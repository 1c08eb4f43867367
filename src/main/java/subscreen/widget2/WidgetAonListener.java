package subscreen.widget2;

/**
 * A card's entry in the AON controller's listener set: the service stays bound while the set holds
 * at least one exposed, non-AOD card that asked for AON.
 */
public final class WidgetAonListener {
    public final SubScreenWidget widget;

    public WidgetAonListener(SubScreenWidget widget) {
        this.widget = widget;
    }
}
