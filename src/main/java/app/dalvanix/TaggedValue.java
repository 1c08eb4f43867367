package app.dalvanix;

/**
 * Immutable pairing of an int type tag with a value whose meaning depends on that tag.
 */
public final class TaggedValue {
    public final int type;
    public final Object value;

    public TaggedValue(Object obj, int i) {
        type = i;
        value = obj;
    }
}
