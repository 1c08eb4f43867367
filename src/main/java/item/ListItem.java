package item;

/**
 * An entry of a typed list: its view type and the data it carries (null when it carries none).
 */
public class ListItem {
    public final int type;
    private final Object payload;

    public ListItem(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
