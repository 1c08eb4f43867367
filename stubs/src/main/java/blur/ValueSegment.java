package blur;

/**
 * Stand-in for the vendor system's switch of container blur: the host's renderer has none.
 */
public final class ValueSegment {

    public static final boolean enabled = false;

    private ValueSegment() {
    }
}
