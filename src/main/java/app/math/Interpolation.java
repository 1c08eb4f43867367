package app.math;

/**
 * Linear interpolation: interpolate(end, start, fraction, offset) is start-to-end at fraction,
 * counted from offset (callers pass start), e.g. (1.0, 0.2, 0.5, 0.2) gives 0.6.
 */
public final class Interpolation {
    public static float interpolate(float end, float start, float fraction, float offset) {
        return (end - start) * fraction + offset;
    }
}
