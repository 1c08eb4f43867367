/*
 * Handles the end of one of RectTransSpringAnim's two springs: index 0 marks the rect spring done
 * and any other index the blur spring, then the owner checks whether both have ended.
 */
package app.valrinor;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class SpringEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final int index;
    public final RectTransSpringAnim owner;

    public SpringEndListener(RectTransSpringAnim owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        // canceled is not checked, so a cancelled spring also counts as done.
        switch (this.index) {
            case 0:
                RectTransSpringAnim owner = this.owner;
                owner.rectDone = true;
                owner.checkFinished();
                break;
            default:
                RectTransSpringAnim owner2 = this.owner;
                owner2.blurDone = true;
                owner2.checkFinished();
                break;
        }
    }
}
