package reflect;

/**
 * A value type of a reflected member.
 */
public final class ValueSegment {
    public static final ValueSegment intType = new ValueSegment(int.class);

    public final Class<?> type;

    public ValueSegment(Class<?> type) {
        this.type = type;
    }
}
