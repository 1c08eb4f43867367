// Host stand-in for libpag's PAGPlayer (org.libpag:libpag 4.3.68), on the test class path only.
// The served class keeps its state in native code that has no host build, and Robolectric 4.18.1
// cannot instrument it (its constructor keeps copies of `this` on the stack across the super call,
// which the constructor rewrite does not allow), so its natives cannot return defaults either.
// This one holds the composition and progress itself; with no renderer on the host there is no
// surface to draw on, so a flush draws nothing. Members: those the served PAGView calls on the
// paths the app uses (construct, setComposition, setRepeatCount, addListener, play, attach/detach).
package org.libpag;

public class PAGPlayer {
    private PAGComposition composition;
    private double progress;

    public PAGComposition getComposition() {
        return composition;
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
        this.progress = 0;
    }

    /** Microseconds, as the composition gives it. */
    public long duration() {
        return composition == null ? 0 : composition.duration();
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
    }

    public void prepare() {
    }

    /** Nothing is drawn without a surface; false tells the view that no frame changed. */
    public boolean flush() {
        return false;
    }
}
