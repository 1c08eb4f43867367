/*
 * Bit flags for destroy behaviour, combined with OR; ALL sets every bit.
 */
package miuix.mgl2;

public class DestroyFlag {
    public static final int NONE = 0;

    public static final int MANAGER_CLEAR = 1 << 0;

    public static final int NO_LOSE_REF_WARNING = 1 << 1;

    public static final int ALL = -1;
}
