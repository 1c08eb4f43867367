/*
 * Draws and animates a sliding switch for a CompoundButton, keeping thumb position (travel, 0 to
 * maxTravel), press scale (thumbScale) and the on/off track blend (checkProgress, 0 to 1) in
 * fields that SpringAnimations move through SliderProperty. loadAttributes sizes the track and
 * builds the drawables that drawThumb uses, and setupSprings creates the springs that touch, hover
 * and animateChecked start, so both must run first. Touch drags travel directly; on release
 * animateChecked springs it to an end, and an ActionTask end callback then sets checked from the
 * final travel. jumpToChecked snaps the state and saves the old values, which the next
 * state-changing animateChecked restores.
 */
package app.switchui;

import app.util.DeviceUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;

import miuix.animation.physics.SpringAnimation;
import miuix.smooth.SmoothContainerDrawable2;
import miuix.view.HapticCompat;

public final class SwitchThumbHelper {
    /**
     * The helper's own on/off state, which picks the thumb drawable; it can differ from
     * button.isChecked() during a drag or spring.
     */
    public boolean checked;
    public SpringAnimation checkedAnim;
    /**
     * drawThumb draws the off layer at alpha 255·(1−p) and the on layer at 255·p.
     */
    public float checkProgress;
    public final CompoundButton button;
    public int cornerRadius;
    /**
     * X of the last down; once the finger is touchSlop or more from it, moved turns true and
     * release settles by position instead of toggling.
     */
    public int downX;
    public boolean moved;
    public int horizontalInset;
    public int verticalInset;
    public int leftInset;
    public CompoundButton.OnCheckedChangeListener listener;
    public int maxTouchOffset;
    public int maxTravel;
    public SmoothContainerDrawable2 offSmoothDrawable;
    /**
     * Moves travel toward 0 or maxTravel; it is rebuilt on each animateChecked and is null before
     * the first.
     */
    public SpringAnimation positionAnim;
    public SpringAnimation pressAnim;

    public boolean pressed;
    public SmoothContainerDrawable2 pressedSmoothDrawable;
    public StateListDrawable stateDrawable;
    public int thumbHeight;
    public int rightInset;
    public int thumbInset;
    public int thumbWidth;
    public final SliderProperty thumbProperty;

    public float thumbScale;
    public int touchSlop;
    public int travel;
    public SpringAnimation uncheckedAnim;
    public SpringAnimation releaseAnim;

    /**
     * Set by jumpToChecked; while it is true the saved fields hold the pre-jump values, and -1
     * marks them empty.
     */
    public boolean pendingState;
    public int savedTravel;
    public int savedAlpha;
    public boolean savedChecked;
    public float savedProgress;
    public int tintColor;
    public int alphaValue;
    public final SliderProperty progressProperty;
    public final AnimRedrawListener springListener;
    public Drawable offDrawable;
    public Drawable onDrawable;

    public int lastX;
    /**
     * Reused on every touch event for the thumb's hit area.
     */
    public final Rect touchRect;
    public final SliderProperty scaleProperty;

    public float pressScale;

    /**
     * Hover shift in pixels, x then y, each within plus or minus maxTouchOffset.
     */
    public float[] touchOffset;
    public SmoothContainerDrawable2 onSmoothDrawable;

    /**
     * Lets the edge haptic fire only when the thumb arrives at 0 or maxTravel, not on every move
     * while it stays there.
     */
    public boolean wasAtEdge;

    /**
     * checkProgress drops to 0 for an unchecked button so the first draw matches the state without
     * animating; travel stays 0 until loadAttributes.
     */
    public SwitchThumbHelper(CompoundButton compoundButton) {
        this.touchRect = new Rect();
        this.wasAtEdge = false;
        this.thumbProperty = new SliderProperty(this, 0);
        this.thumbScale = 1.0f;
        this.checkProgress = 1.0f;
        this.pendingState = false;
        this.savedTravel = -1;
        this.savedAlpha = -1;
        this.savedChecked = false;
        this.savedProgress = -1.0f;
        this.progressProperty = new SliderProperty(this, 2);
        this.springListener = new AnimRedrawListener(this, 0);
        this.scaleProperty = new SliderProperty(this, 1);
        this.pressScale = 1.0f;
        this.touchOffset = new float[]{0.0f, 0.0f};
        this.button = compoundButton;
        this.checked = compoundButton.isChecked();
        if (!compoundButton.isChecked()) {
            this.checkProgress = 0.0f;
        }
    }

    /**
     * When z differs from the button, updates it, restores any jumpToChecked snapshot, primes
     * checkProgress for the opposite spring and notifies the listener; it then springs travel to
     * z's end and starts the matching progress spring.
     */
    public final void animateChecked(boolean z) {
        int i;
        CompoundButton compoundButton = this.button;
        if (z != compoundButton.isChecked()) {
            compoundButton.setChecked(z);
            SpringAnimation springAnimation = this.positionAnim;
            // With no position spring in flight, travel snaps to the end matching the helper's
            // checked field, not z, so the new spring starts from rest.
            if (springAnimation == null || !springAnimation.isRunning()) {
                i = this.checked ? this.maxTravel : 0;
                this.travel = i;
                this.alphaValue = this.checked ? 255 : 0;
            }
            // A pending jump is undone here, overriding the snap above.
            if (this.pendingState) {
                this.travel = this.savedTravel;
                this.alphaValue = this.savedAlpha;
                this.checkProgress = this.savedProgress;
                this.checked = this.savedChecked;
                this.pendingState = false;
                this.savedTravel = -1;
                this.savedAlpha = -1;
                this.savedProgress = -1.0f;
            }
            // Cancels the spring heading the other way; for example checked true and z false set
            // checkProgress to 1, so the unchecked spring fades from fully on.
            if (this.checked) {
                if (this.uncheckedAnim.isRunning()) {
                    this.uncheckedAnim.cancel();
                }
                if (!this.checkedAnim.isRunning() && !z) {
                    this.checkProgress = 1.0f;
                }
            }
            if (!this.checked) {
                if (this.checkedAnim.isRunning()) {
                    this.checkedAnim.cancel();
                }
                if (!this.uncheckedAnim.isRunning() && z) {
                    this.checkProgress = 0.0f;
                }
            }
            dispatchCheckedChanged();
        }
        int maxTravel = z ? this.maxTravel : 0;
        // Its end callback sets checked from where travel settled.
        ActionTask actionTask = new ActionTask(this, 0);
        SpringAnimation springAnimation2 = this.positionAnim;
        if (springAnimation2 != null && springAnimation2.isRunning()) {
            this.positionAnim.cancel();
        }
        // Checked again because the listener notified above may have changed the button; if it
        // has, no spring is built and the thumb stays where the cancelled spring left it.
        if (z == compoundButton.isChecked()) {
            this.positionAnim = new SpringAnimation(compoundButton, this.thumbProperty, maxTravel);
            this.positionAnim.getSpring().setStiffness(986.96f);
            this.positionAnim.getSpring().setDampingRatio(0.7f);
            this.positionAnim.addUpdateListener(this.springListener);
            this.positionAnim.addEndListener(new EndRunnableListener(actionTask));
            this.positionAnim.start();
            if (z) {
                if (!this.checkedAnim.isRunning()) {
                    this.checkedAnim.start();
                }
                if (this.uncheckedAnim.isRunning()) {
                    this.uncheckedAnim.cancel();
                }
            } else {
                if (!this.uncheckedAnim.isRunning()) {
                    this.uncheckedAnim.start();
                }
                if (this.checkedAnim.isRunning()) {
                    this.checkedAnim.cancel();
                }
            }
        }
    }

    /**
     * Bounds are the thumbWidth by thumbHeight box minus the insets on each side; for example 100
     * by 50 with insets 4 and 2 give (4, 2, 96, 48), so loadAttributes must have set them.
     */
    public final SmoothContainerDrawable2 createSmoothDrawable(Drawable drawable) {
        SmoothContainerDrawable2 smoothContainerDrawable2 = new SmoothContainerDrawable2();
        smoothContainerDrawable2.e(this.button.getLayerType());
        smoothContainerDrawable2.d(this.cornerRadius);
        smoothContainerDrawable2.c(drawable);
        smoothContainerDrawable2.setBounds(new Rect(this.horizontalInset, this.verticalInset, this.thumbWidth - this.horizontalInset, this.thumbHeight - this.verticalInset));
        return smoothContainerDrawable2;
    }

    /**
     * Every spring reports frames to springListener, which invalidates the button.
     */
    public final void setupSprings() {
        CompoundButton compoundButton = this.button;
        // Pressing grows the thumb to 1.127 times its size, and release returns it to 1.
        this.pressAnim = new SpringAnimation(compoundButton, this.scaleProperty, 1.127f);
        this.pressAnim.getSpring().setStiffness(986.96f);
        this.pressAnim.getSpring().setDampingRatio(0.6f);
        this.pressAnim.setMinimumVisibleChange(0.002f);
        this.pressAnim.addUpdateListener(this.springListener);
        this.releaseAnim = new SpringAnimation(compoundButton, this.scaleProperty, 1.0f);
        this.releaseAnim.getSpring().setStiffness(986.96f);
        this.releaseAnim.getSpring().setDampingRatio(0.6f);
        this.releaseAnim.setMinimumVisibleChange(0.002f);
        this.releaseAnim.addUpdateListener(this.springListener);
        this.checkedAnim = new SpringAnimation(compoundButton, this.progressProperty, 1.0f);
        this.checkedAnim.getSpring().setStiffness(438.64f);
        this.checkedAnim.getSpring().setDampingRatio(0.99f);
        // 0.00390625 is 1/256, less than one step of the 0 to 255 alpha that drawThumb derives
        // from checkProgress.
        this.checkedAnim.setMinimumVisibleChange(0.00390625f);
        this.checkedAnim.addUpdateListener(this.springListener);
        this.uncheckedAnim = new SpringAnimation(compoundButton, this.progressProperty, 0.0f);
        this.uncheckedAnim.getSpring().setStiffness(986.96f);
        this.uncheckedAnim.getSpring().setDampingRatio(0.99f);
        this.uncheckedAnim.setMinimumVisibleChange(0.00390625f);
        this.uncheckedAnim.addUpdateListener(this.springListener);
    }

    public final void loadAttributes(Context context, TypedArray typedArray) {
        CompoundButton compoundButton = this.button;
        this.cornerRadius = compoundButton.getResources().getDimensionPixelSize(2131166546);
        this.verticalInset = compoundButton.getResources().getDimensionPixelSize(2131166551);
        this.horizontalInset = compoundButton.getResources().getDimensionPixelSize(2131166550);
        compoundButton.setDrawingCacheEnabled(false);
        // Halved, so a drag registers after half the platform slop.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
        this.onDrawable = typedArray.getDrawable(6);
        this.offDrawable = typedArray.getDrawable(5);
        compoundButton.setBackground(typedArray.getDrawable(0));
        Color.parseColor("#FF3482FF");
        this.tintColor = typedArray.getColor(7, context.getColor(2131101147));
        int dimensionPixelSize = compoundButton.getResources().getDimensionPixelSize(2131166548);
        int dimensionPixelSize2 = compoundButton.getResources().getDimensionPixelSize(2131166547);
        int dimensionPixelSize3 = compoundButton.getResources().getDimensionPixelSize(2131166549);
        this.thumbWidth = (dimensionPixelSize2 * 2) + compoundButton.getResources().getDimensionPixelSize(2131166556);
        this.thumbHeight = (dimensionPixelSize * 2) + dimensionPixelSize3;
        this.rightInset = compoundButton.getResources().getDimensionPixelSize(2131166554);
        this.thumbInset = compoundButton.getResources().getDimensionPixelSize(2131166552);
        // The thumb is square, since drawThumb uses leftInset as its width and rightInset as its
        // height.
        this.leftInset = this.rightInset;
        // For example, thumbWidth 100, leftInset 40 and thumbInset 4 give 100 − 40 − 8 = 52.
        this.maxTravel = (this.thumbWidth - this.leftInset) - (this.thumbInset * 2);
        this.travel = 0;
        TypedValue typedValue = new TypedValue();
        typedArray.getValue(2, typedValue);
        TypedValue typedValue2 = new TypedValue();
        typedArray.getValue(3, typedValue2);
        Drawable drawable = typedArray.getDrawable(2);
        Drawable drawableDrawable = typedArray.getDrawable(3);
        // When attributes 2 and 3 resolve to the same value, one drawable instance serves both, so
        // the tint below also reaches the off track and all three smooth drawables wrap that one
        // object.
        if (typedValue.type == typedValue2.type && typedValue.data == typedValue2.data && typedValue.resourceId == typedValue2.resourceId) {
            drawableDrawable = drawable;
        }
        // Smooth drawables and stateDrawable exist only when both track drawables were found.
        if (drawableDrawable != null && drawable != null) {
            drawableDrawable.setTint(this.tintColor);
            SmoothContainerDrawable2 smoothContainerDrawable2 = createSmoothDrawable(drawableDrawable);
            SmoothContainerDrawable2 smoothContainerDrawable22 = createSmoothDrawable(drawable);
            SmoothContainerDrawable2 smoothContainerDrawable23 = createSmoothDrawable(drawableDrawable);
            this.onSmoothDrawable = smoothContainerDrawable2;
            this.offSmoothDrawable = smoothContainerDrawable22;
            this.pressedSmoothDrawable = smoothContainerDrawable23;
            this.stateDrawable = new StateListDrawable();
            this.stateDrawable.setBounds(0, 0, this.thumbWidth, this.thumbHeight);
            this.stateDrawable.setCallback(compoundButton);
        }
        updateDrawableState();
        // A button that is already checked starts with the thumb at the on end.
        if (compoundButton.isChecked()) {
            this.travel = this.maxTravel;
            this.button.invalidate();
        }
        this.maxTouchOffset = compoundButton.getResources().getDimensionPixelOffset(2131166553);
    }

    public final void dispatchCheckedChanged() {
        // Reports the button's state, not the helper's checked field, and does nothing when no
        // listener is set.
        if (this.listener != null) {
            CompoundButton compoundButton = this.button;
            boolean isChecked = compoundButton.isChecked();
            this.listener.onCheckedChanged(compoundButton, isChecked);
        }
    }

    public final void drawThumb(Canvas canvas) {
        updateDrawableState();
        // For example, checkProgress 0.25 gives off alpha 191 and on alpha 63 after truncation,
        // and at 0 or 1 one layer is skipped.
        int i = (int) ((1.0f - this.checkProgress) * 255.0f);
        if (i > 0) {
            this.offSmoothDrawable.setAlpha(i);
            this.offSmoothDrawable.draw(canvas);
        }
        int i2 = (int) (this.checkProgress * 255.0f);
        if (i2 > 0) {
            this.onSmoothDrawable.setAlpha(i2);
            this.onSmoothDrawable.draw(canvas);
        }
        boolean rtl = DeviceUtil.isLayoutRtl(this.button);
        int inset = this.thumbInset;
        // In RTL the thumb is measured from the right edge and the inset shifts it the other way.
        if (rtl) {
            inset = -inset;
        }
        float[] offset = this.touchOffset;
        int offsetX = (int) offset[0];
        // LTR example: travel 52, thumbInset 4, leftInset 40 and no hover give left 56 and right
        // 96.
        int left = (rtl ? this.thumbWidth - this.travel - this.leftInset : this.travel) + inset + offsetX;
        int right = (rtl ? this.thumbWidth - this.travel : this.leftInset + this.travel) + inset + offsetX;
        int top = (this.thumbHeight - this.rightInset) / 2 + (int) offset[1];
        int bottom = this.rightInset + top;
        int centerX = (right + left) / 2;
        int centerY = (bottom + top) / 2;
        // save and restore keep the press scale, applied about the thumb's centre, off later
        // drawing.
        canvas.save();
        float scale = this.thumbScale;
        canvas.scale(scale, scale, centerX, centerY);
        // Switches with the checked field, not midway through the track fade.
        if (this.checked) {
            this.onDrawable.setBounds(left, top, right, bottom);
            this.onDrawable.draw(canvas);
        } else {
            this.offDrawable.setBounds(left, top, right, bottom);
            this.offDrawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Hover move (7) shifts the thumb toward the pointer, enter (9) starts the press spring and
     * exit (10) clears the shift and releases; other actions are ignored.
     */
    public final void handleHoverEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 7) {
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            int[] iArr = new int[2];
            CompoundButton compoundButton = this.button;
            compoundButton.getLocationOnScreen(iArr);
            float width = ((float) iArr[0]) + (compoundButton.getWidth() * 0.5f);
            float height = ((float) iArr[1]) + (compoundButton.getHeight() * 0.5f);
            // Offset from the centre as a fraction of size, 0 for a zero-sized view, clamped to
            // −1..1; for example width 200 and a pointer 150 right of centre give 0.75, which
            // becomes 6 px with maxTouchOffset 8.
            float width2 = compoundButton.getWidth() == 0 ? 0.0f : (rawX - width) / compoundButton.getWidth();
            float height2 = compoundButton.getHeight() == 0 ? 0.0f : (rawY - height) / compoundButton.getHeight();
            this.touchOffset = new float[]{Math.max(-1.0f, Math.min(1.0f, width2)) * this.maxTouchOffset, Math.max(-1.0f, Math.min(1.0f, height2)) * this.maxTouchOffset};
            compoundButton.invalidate();
            return;
        }
        if (actionMasked != 9) {
            if (actionMasked != 10) {
                return;
            }
            this.touchOffset = new float[]{0.0f, 0.0f};
            if (this.pressAnim.isRunning()) {
                this.pressAnim.cancel();
            }
            this.releaseAnim.start();
            return;
        }
        if (this.releaseAnim.isRunning()) {
            this.releaseAnim.cancel();
        }
        this.pressAnim.start();
    }

    public final void handleTouchEvent(MotionEvent motionEvent) {
        // Uses the unmasked action: down 0, up 1, move 2, cancel 3; any other value is ignored.
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        CompoundButton compoundButton = this.button;
        boolean rtl = DeviceUtil.isLayoutRtl(compoundButton);
        // The hit area is the thumb's span at the current travel, mirrored in RTL, over the full
        // track height.
        int i = rtl ? (this.thumbWidth - this.travel) - this.leftInset : this.travel;
        int i2 = rtl ? this.thumbWidth - this.travel : this.travel + this.leftInset;
        Rect rect = this.touchRect;
        rect.set(i, 0, i2, this.thumbHeight);
        boolean z = true;
        switch (action) {
            case 0:
                if (rect.contains(x, y)) {
                    this.pressed = true;
                    compoundButton.setPressed(true);
                    if (this.releaseAnim.isRunning()) {
                        this.releaseAnim.cancel();
                    }
                    if (!this.pressAnim.isRunning()) {
                        this.pressAnim.start();
                    }
                    int i4 = this.travel;
                    // Recorded at press time, so a drag that starts at an end gives no immediate
                    // haptic.
                    this.wasAtEdge = !(i4 > 0 && i4 < this.maxTravel);
                } else {
                    // A down off the thumb leaves pressed false, so release toggles instead of
                    // settling.
                    z = false;
                }
                this.pressed = z;
                this.lastX = x;
                this.downX = x;
                this.moved = false;
                break;
            case 1:
                compoundButton.playSoundEffect(0);
                if (this.pressAnim.isRunning()) {
                    this.pressAnim.cancel();
                }
                if (!this.releaseAnim.isRunning()) {
                    this.releaseAnim.start();
                }
                if (this.pressed) {
                    if (this.moved) {
                        // A dragged thumb settles to the nearer end: with maxTravel 52 the half
                        // mark is 26, so travel 25 ends off and 26 ends on. The haptic plays only
                        // when released over the thumb.
                        if (this.travel < this.maxTravel / 2) {
                            z = false;
                        }
                        this.checked = z;
                        animateChecked(z);
                        if (rect.contains(x, y)) {
                            HapticCompat.c(compoundButton, miuix.view.d_2.F, miuix.view.d_2.i);
                        }
                    } else {
                        animateChecked(!compoundButton.isChecked());
                        HapticCompat.c(compoundButton, miuix.view.d_2.F, miuix.view.d_2.i);
                    }
                } else {
                    animateChecked(!compoundButton.isChecked());
                    HapticCompat.c(compoundButton, miuix.view.d_2.F, miuix.view.d_2.i);
                }
                this.pressed = false;
                this.moved = false;
                compoundButton.setPressed(false);
                break;
            case 2:
                if (this.pressed) {
                    // Adds only the change since the last event, negated in RTL so moving toward
                    // the on end raises travel.
                    int i5 = x - this.lastX;
                    if (compoundButton.getLayoutDirection() == 1) {
                        i5 = -i5;
                    }
                    int i7 = this.travel + i5;
                    this.travel = i7;
                    // For example, travel 50 plus delta 5 gives 55, clamped to 52.
                    if (i7 < 0) {
                        this.travel = 0;
                    } else if (i7 > this.maxTravel) {
                        this.travel = this.maxTravel;
                    }
                    int i8 = this.travel;
                    boolean atEdge = i8 == 0 || i8 == this.maxTravel;
                    if (atEdge && !this.wasAtEdge) {
                        HapticCompat.c(compoundButton, miuix.view.d_2.F, miuix.view.d_2.i);
                    }
                    this.wasAtEdge = atEdge;
                    this.travel = this.travel;
                    this.button.invalidate();
                    this.lastX = x;
                    // Past the slop, the parent is told not to intercept, so a scrolling container
                    // cannot take over the drag.
                    if (Math.abs(x - this.downX) >= this.touchSlop) {
                        this.moved = true;
                        compoundButton.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case 3:
                if (this.pressAnim.isRunning()) {
                    this.pressAnim.cancel();
                }
                if (!this.releaseAnim.isRunning()) {
                    this.releaseAnim.start();
                }
                // Cancel settles a pressed thumb by position like a dragged release, but never
                // toggles and plays no haptic.
                if (this.pressed) {
                    if (this.travel < this.maxTravel / 2) {
                        z = false;
                    }
                    this.checked = z;
                    animateChecked(z);
                }
                this.pressed = false;
                this.moved = false;
                compoundButton.setPressed(false);
                break;
        }
    }

    /**
     * Snaps to z without animating and saves the previous state, which the next state-changing
     * animateChecked restores. It cancels the position and progress springs so none moves the
     * snapped values, and it leaves the button's checked state unchanged.
     */
    public final void jumpToChecked(boolean z) {
        this.savedTravel = this.travel;
        this.savedAlpha = this.alphaValue;
        this.savedProgress = this.checkProgress;
        this.savedChecked = this.checked;
        this.pendingState = true;
        this.checked = z;
        this.travel = z ? this.maxTravel : 0;
        this.alphaValue = z ? 255 : 0;
        this.checkProgress = z ? 1.0f : 0.0f;
        SpringAnimation springAnimation = this.positionAnim;
        if (springAnimation != null && springAnimation.isRunning()) {
            this.positionAnim.cancel();
        }
        if (this.uncheckedAnim.isRunning()) {
            this.uncheckedAnim.cancel();
        }
        if (this.checkedAnim.isRunning()) {
            this.checkedAnim.cancel();
        }
        this.button.invalidate();
    }

    public final void setSmoothCornerRadius(int i) {
        // Each drawable is null until loadAttributes finds both track drawables.
        if (this.onSmoothDrawable != null) {
            this.onSmoothDrawable.d(i);
        }
        if (this.offSmoothDrawable != null) {
            this.offSmoothDrawable.d(i);
        }
        if (this.pressedSmoothDrawable != null) {
            this.pressedSmoothDrawable.d(i);
        }
    }

    public final void disableParentClip() {
        // Only the direct parent changes; with clipping off there, drawing beyond the button's
        // bounds stays visible.
        ViewParent parent = this.button.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    public final void updateDrawableState() {
        // drawThumb calls this every frame, so the drawables follow the button's current drawable
        // state.
        if (this.onDrawable != null) {
            CompoundButton compoundButton = this.button;
            this.onDrawable.setState(compoundButton.getDrawableState());
            this.offDrawable.setState(compoundButton.getDrawableState());
            this.stateDrawable.setState(compoundButton.getDrawableState());
            this.onSmoothDrawable.setState(compoundButton.getDrawableState());
            this.offSmoothDrawable.setState(compoundButton.getDrawableState());
        }
    }
}
