package math;

/**
 * Linear interpolation helpers.
 */
public final class Interpolation {
    private Interpolation() {
    }

    /**
     * Goes from base toward end by fraction of (end - start): with start equal to base this is the
     * plain lerp, e.g. (1, 0.8, 0.5, 0.8) gives 0.9.
     */
    public static float interpolate(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }
}
