package holder;

/**
 * Holds one object that is created late and then reused.
 */
public final class ObjectHolder {
    public Object value;
}
