/*
 * Redraws the seek bar on each frame of a physics-based animation. Both mode branches only call
 * invalidate, and the animated value and velocity are ignored.
 */
package app.seekbar;

import miuix.androidbasewidget.widget.SeekBar;
import miuix.animation.physics.DynamicAnimation;

public final class SeekBarUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final int mode;
    public final SeekBar seekBar;

    public SeekBarUpdateListener(SeekBar seekBar, int i) {
        this.mode = i;
        this.seekBar = seekBar;
    }

    @Override // miuix.animation.physics.DynamicAnimation.OnAnimationUpdateListener
    public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float f, float f2) {
        switch (this.mode) {
            case 0:
                this.seekBar.invalidate();
                return;
            default:
                this.seekBar.invalidate();
                return;
        }
    }
}
