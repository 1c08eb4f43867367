// Stand-in for the maker's UI library (miuix.animation.FolmeEase): named ease styles (each one an
// EaseStyle).
package miuix.animation;

import miuix.animation.utils.EaseManager;
import miuix.animation.utils.EaseManager.EaseStyle;

public class FolmeEase extends EaseStyle {
    public FolmeEase(int style, double[] factors) {
        super(style, factors);
    }

    public static FolmeEase spring(float damping, float response) {
        return new FolmeEase(EaseManager.SPRING, new double[] {damping, response});
    }

    public static FolmeEase linear(long duration) {
        return new FolmeEase(EaseManager.LINEAR, new double[] {duration});
    }

    public static FolmeEase cubicOut(long duration) {
        return new FolmeEase(EaseManager.CUBIC_OUT, new double[] {duration});
    }

    public static FolmeEase cubicInOut(long duration) {
        return new FolmeEase(EaseManager.CUBIC_IN_OUT, new double[] {duration});
    }

    public static FolmeEase quartOut(long duration) {
        return new FolmeEase(EaseManager.QUART_OUT, new double[] {duration});
    }

    public static FolmeEase quartInOut(long duration) {
        return new FolmeEase(EaseManager.QUART_IN_OUT, new double[] {duration});
    }

    public static FolmeEase sineOut(long duration) {
        return new FolmeEase(EaseManager.SINE_OUT, new double[] {duration});
    }

    /** Same curve as sineOut. */
    public static FolmeEase sinOut(long duration) {
        return sineOut(duration);
    }

    public static FolmeEase sineInOut(long duration) {
        return new FolmeEase(EaseManager.SINE_IN_OUT, new double[] {duration});
    }
}
