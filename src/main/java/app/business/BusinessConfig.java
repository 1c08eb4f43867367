package app.business;

/**
 * The business a notification's card belongs to, with the card's style index and priority.
 */
public final class BusinessConfig {
    public final String business;
    public final int styleIndex;
    public final int priority;

    public BusinessConfig(String business, int styleIndex, int priority) {
        this.business = business;
        this.styleIndex = styleIndex;
        this.priority = priority;
    }

    @Override
    public final String toString() {
        return "BusinessConfig{business=" + business + ", styleIndex=" + styleIndex + ", priority=" + priority + "}";
    }
}
