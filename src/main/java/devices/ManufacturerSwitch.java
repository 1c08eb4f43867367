package devices;

/**
 * The switch table of the OAID lookup's manufacturer codes: entry i is the branch of the code
 * whose ordinal is i.
 */
public final class ManufacturerSwitch {
    public static final int[] mapping = new int[17];

    static {
        for (int i = 0; i < mapping.length; i++) {
            mapping[i] = i + 1;
        }
    }

    private ManufacturerSwitch() {
    }
}
