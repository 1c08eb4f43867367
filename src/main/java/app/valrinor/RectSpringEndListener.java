/*
 * Routes the end of one spring of a RectSpringAnim to that owner: the end sets the matching done
 * flag, then the owner's checkFinished decides whether the whole rect animation is over.
 */
package app.valrinor;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Marks one of a RectSpringAnim's seven springs done (the index of its RectFProperty) and lets
 * the animation check whether all have ended.
 */
public final class RectSpringEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final RectSpringAnim owner;
    public final int index;

    public RectSpringEndListener(RectSpringAnim owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        RectSpringAnim anim = this.owner;
        // Indexes 0 to 5 set the center x, center y, width, height, ratio and radius flags; any
        // other index, 6 included, counts as the alpha spring.
        switch (this.index) {
            case 0:
                anim.centerXDone = true;
                break;
            case 1:
                anim.centerYDone = true;
                break;
            case 2:
                anim.widthDone = true;
                break;
            case 3:
                anim.heightDone = true;
                break;
            case 4:
                anim.ratioDone = true;
                break;
            case 5:
                anim.radiusDone = true;
                break;
            default:
                anim.alphaDone = true;
                break;
        }
        // Runs after every end, canceled or not, so a canceled spring also counts as done.
        anim.checkFinished();
    }
}
