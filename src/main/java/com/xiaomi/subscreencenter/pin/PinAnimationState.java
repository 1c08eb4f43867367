/*
 * Holds the current values of 22 animated float properties for a pin animation, plus an integer
 * state and a per-key generation counter. initFromConfig seeds every property from the first entry
 * of each configured step sequence without notifying anyone. After that, each float setter drops
 * NaN, stores the value and calls updateFloatArr, which copies all 22 values in a fixed order into
 * one reused array and passes it to the listener given at construction. The generation counters
 * are separate from the floats: getGeneration creates a key at zero on first read,
 * increaseGeneration adds one, and resetGenerations drops every key.
 */
package com.xiaomi.subscreencenter.pin;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import app.assist.PinAnimationSteps;

@Keep
public class PinAnimationState {
    private float mBackgroundUiBlurRadius;
    private float mCardEdgeGlowProgress;
    private float mCardEdgeThickness;
    private float mCardFrontTextureBlurSigma;
    private float mCardFrontTextureOpacity;
    private float mCardOpacity;
    private float mCardPositionX;
    private float mCardPositionY;
    private float mCardRotationX;
    private float mCardRotationY;
    private float mCardRotationZ;
    private float mCardScale;
    private float mCardSizeX;
    private float mCardSizeY;
    private float mCornerRadiusPercentage;
    /**
     * An opaque state code that is only stored and returned; it is not packed into the output
     * array and never triggers the listener.
     */
    private int mCurrentState;
    /**
     * One generation counter per string key, where a key missing from the map reads as zero; the
     * constructor builds it as a raw HashMap, but it is only used with String keys and Integer
     * values.
     */
    private final Map<String, Integer> mGenerations;
    private float mUserImageOpacity;
    private float mUserImagePeelProgress;
    private float mUserImagePositionX;
    private float mUserImagePositionY;
    private float mUserImageScale;
    private float mUserImageSizeX;
    private float mUserImageSizeY;

    /**
     * One 22-slot buffer reused by every updateFloatArr call, so the listener receives the same
     * array instance each time with overwritten contents; a listener that keeps values past the
     * call must copy them.
     */
    private final float[] mOutArray;
    /**
     * Receives the packed array synchronously on whichever thread called the setter;
     * updateFloatArr calls it without a null check, so it must be non-null.
     */
    private final Consumer<float[]> mUpdateListener;

    /**
     * The counter map starts empty and the array is sized for exactly the 22 packed properties.
     */
    public PinAnimationState(Consumer<float[]> consumer) {
        HashMap hashMap = new HashMap<Object, Object>();
        this.mGenerations = hashMap;
        this.mOutArray = new float[22];
        this.mUpdateListener = consumer;
    }

    public float getBackgroundUiBlurRadius() {
        return this.mBackgroundUiBlurRadius;
    }

    public float getCardEdgeGlowProgress() {
        return this.mCardEdgeGlowProgress;
    }

    public float getCardEdgeThickness() {
        return this.mCardEdgeThickness;
    }

    public float getCardFrontTextureBlurSigma() {
        return this.mCardFrontTextureBlurSigma;
    }

    public float getCardFrontTextureOpacity() {
        return this.mCardFrontTextureOpacity;
    }

    public float getCardOpacity() {
        return this.mCardOpacity;
    }

    public float getCardPositionX() {
        return this.mCardPositionX;
    }

    public float getCardPositionY() {
        return this.mCardPositionY;
    }

    public float getCardRotationX() {
        return this.mCardRotationX;
    }

    public float getCardRotationY() {
        return this.mCardRotationY;
    }

    public float getCardRotationZ() {
        return this.mCardRotationZ;
    }

    public float getCardScale() {
        return this.mCardScale;
    }

    public float getCardSizeX() {
        return this.mCardSizeX;
    }

    public float getCardSizeY() {
        return this.mCardSizeY;
    }

    public float getCornerRadiusPercentage() {
        return this.mCornerRadiusPercentage;
    }

    public int getCurrentState() {
        return this.mCurrentState;
    }

    /**
     * Reads a key's counter; the first read of a key also stores 0 for it, so the map grows with
     * each new key even on a plain read.
     */
    public int getGeneration(String key) {
        Integer generation = this.mGenerations.get(key);
        if (generation != null) {
            return generation.intValue();
        }
        this.mGenerations.put(key, 0);
        return 0;
    }

    public float getUserImageOpacity() {
        return this.mUserImageOpacity;
    }

    public float getUserImagePeelProgress() {
        return this.mUserImagePeelProgress;
    }

    public float getUserImagePositionX() {
        return this.mUserImagePositionX;
    }

    public float getUserImagePositionY() {
        return this.mUserImagePositionY;
    }

    public float getUserImageScale() {
        return this.mUserImageScale;
    }

    public float getUserImageSizeX() {
        return this.mUserImageSizeX;
    }

    public float getUserImageSizeY() {
        return this.mUserImageSizeY;
    }

    /**
     * Goes through getGeneration so a missing key starts from 0; the first call on a new key
     * leaves it at 1.
     */
    public void increaseGeneration(String key) {
        this.mGenerations.put(key, getGeneration(key) + 1);
    }

    /**
     * Takes element 0 of each step array as the starting value, step1 to step22 in the same order
     * as output slots 0 to 21. Fields are written directly, so the listener is not called; call
     * updateFloatArr afterwards if the consumer needs the initial values. Every step array must be
     * non-null and non-empty, or this throws.
     */
    public void initFromConfig(PinAnimationSteps stepsFromAssets) {
        this.mBackgroundUiBlurRadius = stepsFromAssets.step1[0].value;
        this.mUserImageOpacity = stepsFromAssets.step2[0].value;
        this.mUserImageSizeX = stepsFromAssets.step3[0].value;
        this.mUserImageSizeY = stepsFromAssets.step4[0].value;
        this.mUserImageScale = stepsFromAssets.step5[0].value;
        this.mUserImagePositionX = stepsFromAssets.step6[0].value;
        this.mUserImagePositionY = stepsFromAssets.step7[0].value;
        this.mUserImagePeelProgress = stepsFromAssets.step8[0].value;
        this.mCornerRadiusPercentage = stepsFromAssets.step9[0].value;
        this.mCardOpacity = stepsFromAssets.step10[0].value;
        this.mCardSizeX = stepsFromAssets.step11[0].value;
        this.mCardSizeY = stepsFromAssets.step12[0].value;
        this.mCardScale = stepsFromAssets.step13[0].value;
        this.mCardRotationX = stepsFromAssets.step14[0].value;
        this.mCardRotationY = stepsFromAssets.step15[0].value;
        this.mCardRotationZ = stepsFromAssets.step16[0].value;
        this.mCardPositionX = stepsFromAssets.step17[0].value;
        this.mCardPositionY = stepsFromAssets.step18[0].value;
        this.mCardEdgeThickness = stepsFromAssets.step19[0].value;
        this.mCardFrontTextureOpacity = stepsFromAssets.step20[0].value;
        this.mCardFrontTextureBlurSigma = stepsFromAssets.step21[0].value;
        this.mCardEdgeGlowProgress = stepsFromAssets.step22[0].value;
    }

    /**
     * Clears all counters, so every key reads 0 again on its next getGeneration.
     */
    public void resetGenerations() {
        this.mGenerations.clear();
    }

    /**
     * Every float setter follows this pattern. A NaN input is dropped and leaves the old value and
     * the listener untouched. Any other value, infinities included, is stored and triggers a full
     * repack and a listener call, so setting several properties in a row calls the listener once
     * per setter.
     */
    public void setBackgroundUiBlurRadius(float backgroundBlur) {
        if (Float.isNaN(backgroundBlur)) {
            return;
        }
        this.mBackgroundUiBlurRadius = backgroundBlur;
        updateFloatArr();
    }

    public void setCardEdgeGlowProgress(float edgeGlowProgress) {
        if (Float.isNaN(edgeGlowProgress)) {
            return;
        }
        this.mCardEdgeGlowProgress = edgeGlowProgress;
        updateFloatArr();
    }

    public void setCardEdgeThickness(float edgeThickness) {
        if (Float.isNaN(edgeThickness)) {
            return;
        }
        this.mCardEdgeThickness = edgeThickness;
        updateFloatArr();
    }

    public void setCardFrontTextureBlurSigma(float blurSigma) {
        if (Float.isNaN(blurSigma)) {
            return;
        }
        this.mCardFrontTextureBlurSigma = blurSigma;
        updateFloatArr();
    }

    public void setCardFrontTextureOpacity(float opacity) {
        if (Float.isNaN(opacity)) {
            return;
        }
        this.mCardFrontTextureOpacity = opacity;
        updateFloatArr();
    }

    public void setCardOpacity(float opacity) {
        if (Float.isNaN(opacity)) {
            return;
        }
        this.mCardOpacity = opacity;
        updateFloatArr();
    }

    public void setCardPositionX(float positionX) {
        if (Float.isNaN(positionX)) {
            return;
        }
        this.mCardPositionX = positionX;
        updateFloatArr();
    }

    public void setCardPositionY(float positionY) {
        if (Float.isNaN(positionY)) {
            return;
        }
        this.mCardPositionY = positionY;
        updateFloatArr();
    }

    public void setCardRotationX(float rotationX) {
        if (Float.isNaN(rotationX)) {
            return;
        }
        this.mCardRotationX = rotationX;
        updateFloatArr();
    }

    public void setCardRotationY(float rotationY) {
        if (Float.isNaN(rotationY)) {
            return;
        }
        this.mCardRotationY = rotationY;
        updateFloatArr();
    }

    public void setCardRotationZ(float rotationZ) {
        if (Float.isNaN(rotationZ)) {
            return;
        }
        this.mCardRotationZ = rotationZ;
        updateFloatArr();
    }

    public void setCardScale(float scale) {
        if (Float.isNaN(scale)) {
            return;
        }
        this.mCardScale = scale;
        updateFloatArr();
    }

    public void setCardSizeX(float sizeX) {
        if (Float.isNaN(sizeX)) {
            return;
        }
        this.mCardSizeX = sizeX;
        updateFloatArr();
    }

    public void setCardSizeY(float sizeY) {
        if (Float.isNaN(sizeY)) {
            return;
        }
        this.mCardSizeY = sizeY;
        updateFloatArr();
    }

    public void setCornerRadiusPercentage(float percentage) {
        if (Float.isNaN(percentage)) {
            return;
        }
        this.mCornerRadiusPercentage = percentage;
        updateFloatArr();
    }

    /**
     * Unlike the float setters, this neither filters its input nor calls updateFloatArr.
     */
    public void setCurrentState(int state) {
        this.mCurrentState = state;
    }

    public void setUserImageOpacity(float opacity) {
        if (Float.isNaN(opacity)) {
            return;
        }
        this.mUserImageOpacity = opacity;
        updateFloatArr();
    }

    public void setUserImagePeelProgress(float peelProgress) {
        if (Float.isNaN(peelProgress)) {
            return;
        }
        this.mUserImagePeelProgress = peelProgress;
        updateFloatArr();
    }

    public void setUserImagePositionX(float positionX) {
        if (Float.isNaN(positionX)) {
            return;
        }
        this.mUserImagePositionX = positionX;
        updateFloatArr();
    }

    public void setUserImagePositionY(float positionY) {
        if (Float.isNaN(positionY)) {
            return;
        }
        this.mUserImagePositionY = positionY;
        updateFloatArr();
    }

    public void setUserImageScale(float scale) {
        if (Float.isNaN(scale)) {
            return;
        }
        this.mUserImageScale = scale;
        updateFloatArr();
    }

    public void setUserImageSizeX(float sizeX) {
        if (Float.isNaN(sizeX)) {
            return;
        }
        this.mUserImageSizeX = sizeX;
        updateFloatArr();
    }

    public void setUserImageSizeY(float sizeY) {
        if (Float.isNaN(sizeY)) {
            return;
        }
        this.mUserImageSizeY = sizeY;
        updateFloatArr();
    }

    // Packs all animated values into the shared array and hands it to the listener.
    public void updateFloatArr() {
        float[] out = this.mOutArray;
        // The slot order must match the order in which the consumer reads; it mirrors the step1 to
        // step22 order in initFromConfig.
        out[0] = this.mBackgroundUiBlurRadius;
        out[1] = this.mUserImageOpacity;
        out[2] = this.mUserImageSizeX;
        out[3] = this.mUserImageSizeY;
        out[4] = this.mUserImageScale;
        out[5] = this.mUserImagePositionX;
        out[6] = this.mUserImagePositionY;
        out[7] = this.mUserImagePeelProgress;
        out[8] = this.mCornerRadiusPercentage;
        out[9] = this.mCardOpacity;
        out[10] = this.mCardSizeX;
        out[11] = this.mCardSizeY;
        out[12] = this.mCardScale;
        out[13] = this.mCardRotationX;
        out[14] = this.mCardRotationY;
        out[15] = this.mCardRotationZ;
        out[16] = this.mCardPositionX;
        out[17] = this.mCardPositionY;
        out[18] = this.mCardEdgeThickness;
        out[19] = this.mCardFrontTextureOpacity;
        out[20] = this.mCardFrontTextureBlurSigma;
        out[21] = this.mCardEdgeGlowProgress;
        // Called only after all 22 slots are written, so this call never hands over a half-updated
        // array.
        this.mUpdateListener.accept(out);
    }
}
