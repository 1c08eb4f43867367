// Stand-in for the maker's UI library (miuix.animation.utils.EaseManager): ease styles (a spring by
// damping and response, or a timed curve by duration) and their plain evaluation.
package miuix.animation.utils;

public class EaseManager {
    /** Spring: factors {damping, response (s)}. */
    public static final int SPRING = -2;
    public static final int LINEAR = 1;
    public static final int CUBIC_OUT = 5;
    public static final int CUBIC_IN_OUT = 6;
    public static final int QUART_OUT = 8;
    public static final int QUART_IN_OUT = 9;
    public static final int SINE_OUT = 14;
    public static final int SINE_IN_OUT = 15;

    public static EaseStyle getStyle(int style, float... factors) {
        double[] d = new double[factors.length];
        for (int i = 0; i < factors.length; i++) {
            d[i] = factors[i];
        }
        return new EaseStyle(style, d);
    }

    public static class EaseStyle {
        public final int style;
        public final double[] factors;

        public EaseStyle(int style, double[] factors) {
            this.style = style;
            this.factors = factors != null ? factors : new double[0];
        }

        private double factor(int i, double def) {
            return i < factors.length ? factors[i] : def;
        }

        /** How long the ease runs, in ms. A spring runs until it has settled. */
        public long getDuration() {
            if (style == SPRING) {
                double zeta = Math.max(0.05, factor(0, 1.0));
                double omega = 2 * Math.PI / Math.max(0.01, factor(1, 0.3));
                return Math.min(3000L, (long) (Math.log(500.0) / (Math.min(zeta, 1.0) * omega) * 1000.0));
            }
            return (long) factor(0, 300.0);
        }

        /** Progress (0 at start, 1 at rest; a spring may overshoot) at fraction t of getDuration(). */
        public float apply(float t) {
            if (t <= 0f) {
                return 0f;
            }
            if (t >= 1f) {
                return 1f;
            }
            switch (style) {
                case SPRING: {
                    double zeta = Math.max(0.05, factor(0, 1.0));
                    double omega = 2 * Math.PI / Math.max(0.01, factor(1, 0.3));
                    double s = t * getDuration() / 1000.0;
                    if (zeta < 1.0) {
                        double wd = omega * Math.sqrt(1 - zeta * zeta);
                        return (float) (1 - Math.exp(-zeta * omega * s)
                                * (Math.cos(wd * s) + zeta * omega / wd * Math.sin(wd * s)));
                    }
                    return (float) (1 - Math.exp(-omega * s) * (1 + omega * s));
                }
                case CUBIC_OUT:
                    return (float) (1 - Math.pow(1 - t, 3));
                case CUBIC_IN_OUT:
                    return (float) (t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2);
                case QUART_OUT:
                    return (float) (1 - Math.pow(1 - t, 4));
                case QUART_IN_OUT:
                    return (float) (t < 0.5 ? 8 * Math.pow(t, 4) : 1 - Math.pow(-2 * t + 2, 4) / 2);
                case SINE_OUT:
                    return (float) Math.sin(t * Math.PI / 2);
                case SINE_IN_OUT:
                    return (float) (-(Math.cos(Math.PI * t) - 1) / 2);
                default:
                    return t;
            }
        }
    }
}
