/*
 * Drives the background blur of a layer's view from its layout attributes. attach compiles the
 * attribute expressions once; each blurView call then re-evaluates them in evaluateColorAndMode,
 * compares the results with the last accepted values and raises mShouldUpdate on any change.
 * blurView then clears, retargets or reconfigures the blur through BlurController. The flag is
 * reset only after the colors are pushed. attach must receive a non-null element before blurView
 * is called, because blurView evaluates against mScreenElement.
 */
package com.miui.maml.util;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.miui.maml.data.Expression;
import com.miui.maml.data.Variables;
import com.miui.maml.elements.BlurContainerScreenElement;
import com.miui.maml.elements.LayerScreenElement;
import com.miui.maml.elements.ScreenElement;

import java.util.ArrayList;

import blur.BlurController;
import blur.BlurFeature;

import org.w3c.dom.Element;

public class MiBlurHolder {
    public static final String LOG_TAG = "MiBlurHolder";
    private LayerScreenElement mScreenElement;
    private Expression[] mColorModesExpression;
    private Expression[] mBlurColorsExpression;
    private Expression mBlurRadiusExpression;
    private Expression mPassWindowExpression;
    private Expression mUseContaninerExpression;
    private Expression mDisableBlurExpression;
    private boolean mDisableBlur;
    private ArrayList<ColorParser> mBlurColorParsers;
    private ArrayList<Integer> mColorModes;
    private int mBlurColorLength;
    private boolean mIsPassWindow;
    private int mBlurRadius;
    private boolean mShouldUpdate;
    private boolean mBlurCleared;
    private String mUseContainerName;

    /**
     * Reads the attribute through the owning element and compiles it against that element's
     * variables; it relies on mScreenElement, so it is only usable after attach assigns it.
     */
    private Expression build(Element element, String attr) {
        return Expression.build(mScreenElement.getVariables(),
                mScreenElement.getAttr(element, attr));
    }

    private Expression[] buildMultiple(Element element, String attr) {
        return Expression.buildMultiple(mScreenElement.getVariables(),
                mScreenElement.getAttr(element, attr));
    }

    /**
     * With a null element this returns before building anything, leaving every expression null and
     * the holder unconfigured.
     */
    public void attach(Element element, LayerScreenElement screenElement) {
        mScreenElement = screenElement;
        if (mScreenElement == null) {
            return;
        }
        mColorModesExpression = buildMultiple(element, "colorModes");
        mBlurColorsExpression = buildMultiple(element, "blurColors");
        mBlurRadiusExpression = build(element, "blurRadius");
        mPassWindowExpression = build(element, "passWindow");
        mUseContaninerExpression = build(element, "useContainer");
        mDisableBlurExpression = build(element, "disableBlur");
    }

    /**
     * Updates mDisableBlur, the radius, pass-window flag, container name and the mode/color lists,
     * and sets mShouldUpdate when any of them differs from the previous call. It never clears the
     * flag; blurView does that after applying.
     */
    private void evaluateColorAndMode(LayerScreenElement screenElement) {
        Variables variables = screenElement.getVariables();
        if (variables != null) {
            double enable = Utils.getVariableNumber("enable_hyper_material", screenElement.getVariables());
            // A zero global switch disables blur and returns before the element's own attributes
            // are looked at. Going from disabled back to enabled forces an update so the blur is
            // re-applied after having been cleared.
            if (enable == 0) {
                mDisableBlur = true;
                MamlLog.i(LOG_TAG, "enable_hyper_material 0");
                return;
            } else {
                if (mDisableBlur) {
                    mShouldUpdate = true;
                }
                mDisableBlur = false;
                MamlLog.i(LOG_TAG, "enable_hyper_material 1");
            }
        }
        if (mDisableBlurExpression != null) {
            double disable = mDisableBlurExpression.evaluate();
            if (disable != 0f) {
                mDisableBlur = true;
                MamlLog.i(LOG_TAG, "evaluateColorAndMode disable blur");
                return;
            } else {
                if (mDisableBlur) {
                    mShouldUpdate = true;
                }
                mDisableBlur = false;
                MamlLog.i(LOG_TAG, "evaluateColorAndMode enable blur");
            }
        }
        // Without both lists there is nothing to apply, so the earlier state, including
        // mBlurColorLength, is kept as is.
        if (mColorModesExpression == null || mColorModesExpression.length == 0
                || mBlurColorsExpression == null || mBlurColorsExpression.length == 0) {
            return;
        }
        // On the first full evaluation nothing has been stored yet, so an update is always forced.
        if (mColorModes == null || mBlurColorParsers == null) {
            mShouldUpdate = true;
        }
        if (mUseContaninerExpression != null) {
            mUseContainerName = mUseContaninerExpression.evaluateStr();
            MamlLog.i(LOG_TAG, "evaluateColorAndMode mUseContainerName = " + mUseContainerName);
        }
        if (mPassWindowExpression != null) {
            boolean passWindow = mPassWindowExpression.evaluate() != 0;
            if (passWindow != mIsPassWindow) {
                mShouldUpdate = true;
                mIsPassWindow = passWindow;
                MamlLog.i(LOG_TAG, "evaluateColorAndMode passWindow = " + mIsPassWindow);
            }
        }
        if (mBlurRadiusExpression != null) {
            int blurRadius = (int) mBlurRadiusExpression.evaluate();
            if (blurRadius != mBlurRadius) {
                mShouldUpdate = true;
                mBlurRadius = blurRadius;
            }
        }
        // Negative modes are dropped, so colorModes can be shorter than the expression array and
        // its indexes shift. The comparison below therefore uses the position in the new list,
        // and the size checks further down catch length changes.
        ArrayList<Integer> colorModes = new ArrayList<Integer>();
        for (int i = 0; i < mColorModesExpression.length; i++) {
            if (mColorModesExpression[i] != null) {
                int mode = (int) mColorModesExpression[i].evaluate();
                if (mode >= 0) {
                    colorModes.add(mode);
                    if (mColorModes != null && mColorModes.size() >= colorModes.size()
                            && mColorModes.get(colorModes.size() - 1) != mode) {
                        mShouldUpdate = true;
                    }
                } else {
                    MamlLog.e(LOG_TAG, "colorModes has wrong params");
                }
            }
        }
        MamlLog.i(LOG_TAG, "evaluateColorAndMode: colorModes = " + colorModes);
        ArrayList<ColorParser> colorParsers = new ArrayList<ColorParser>();
        // Null expressions and empty strings are skipped, so colors are compacted the same way as
        // modes and compared by position in the new list.
        for (int i = 0; i < mBlurColorsExpression.length; i++) {
            String colorString = "";
            if (mBlurColorsExpression[i] != null) {
                colorString = mBlurColorsExpression[i].evaluateStr();
            }
            if (!TextUtils.isEmpty(colorString)) {
               ColorParser cp = new ColorParser(screenElement.getVariables(), colorString);
               colorParsers.add(cp);
               if (mBlurColorParsers != null && mBlurColorParsers.size() >= colorParsers.size() &&
                       mBlurColorParsers.get(colorParsers.size() - 1).getColor() != cp.getColor()) {
                   mShouldUpdate = true;
               }
            }
            MamlLog.i(LOG_TAG, "evaluateColorAndMode: colorString = " + colorString);
        }
        // The size checks catch lists that only shrank or grew, for example old modes [2,7]
        // against new [2], where no position comparison fired. They are skipped once an update is
        // already pending.
        if (!mShouldUpdate && mColorModes != null && mColorModes.size() != colorModes.size()) {
            mShouldUpdate = true;
        }
        if (!mShouldUpdate && mBlurColorParsers != null && mBlurColorParsers.size() != colorParsers.size()) {
            mShouldUpdate = true;
        }
        // The stored lists are replaced only on an update, so they always hold the values last
        // accepted for applying.
        if (mShouldUpdate) {
            mColorModes = colorModes;
            mBlurColorParsers = colorParsers;
        }
        if (mColorModes != null && mBlurColorParsers != null) {
            if (mColorModes.size() != mBlurColorParsers.size()) {
                MamlLog.e(LOG_TAG, "different length of ColorModes and BlurColors");
            }
            // Unequal lengths are paired up to the shorter one: 3 modes and 2 colors give a length
            // of 2, and the extra mode is ignored.
            mBlurColorLength = Math.min(mColorModes.size(), mBlurColorParsers.size());
            MamlLog.i(LOG_TAG, "evaluateColorAndMode: colorModes = " + colorModes + ",mBlurColorLength = " + mBlurColorLength + ",mShouldUpdate = " + mShouldUpdate);
        } else {
            MamlLog.e(LOG_TAG, "ColorModes or BlurColorParsers is empty");
        }
    }

    /**
     * Resolves the named container element. It falls back to the given view when no name is set or
     * the found element is not a BlurContainerScreenElement.
     */
    private View getContainer(View containerView) {
        View container = containerView;
        if (!TextUtils.isEmpty(mUseContainerName)) {
            ScreenElement parent = mScreenElement.getRoot().findElement(mUseContainerName);
            if (parent instanceof BlurContainerScreenElement) {
                container = ((BlurContainerScreenElement) parent).getView();
            }
        }
        return container;
    }

    public void blurView(View containerView) {
        // Without blur support nothing is evaluated or changed.
        if (!BlurFeature.supported) return;
        evaluateColorAndMode(mScreenElement);
        // Once blur has been cleared while disabled, later calls skip the repeated clearing until
        // blur is enabled again.
        if (mDisableBlur && mBlurCleared) {
            return;
        }
        // Both the separate container, if any, and the own view are cleared, and the own view is
        // reset. This runs regardless of mShouldUpdate.
        if (mDisableBlur) {
            View container = getContainer(containerView);
            if (container != containerView) {
                BlurController.clearBlur(container);
            }
            BlurController.clearBlur(containerView);
            BlurController.reset(containerView);
            mBlurCleared = true;
            return;
        }
        // Nothing changed since the last push, or no mode/color pair exists, so the view keeps its
        // current blur.
        if (!mShouldUpdate || mBlurColorLength <= 0) {
            return;
        }
        View container = getContainer(containerView);
        // The view blurs itself: pass-window is set only when the attribute exists, followed by
        // mode and radius.
        if (container == containerView) {
            if (mPassWindowExpression != null) {
                BlurController.setPassWindow(container, mIsPassWindow);
            }
            BlurController.setBlurMode(container, 1);
            BlurController.setBlurRadius(container, mBlurRadius);
        } else {
            if (containerView != null && BlurFeature.supported) {
                try {
                    // The reflective method is looked up once and cached in a static field shared
                    // by all holders. On any failure the cache is cleared, so the next call looks
                    // it up again.
                    if (BlurController.chooseBlurContainerMethod == null) {
                        Class<?>[] parameterTypes = {View.class};
                        BlurController.chooseBlurContainerMethod
                                = View.class.getMethod("chooseBackgroundBlurContainer",
                                parameterTypes);
                    }
                    BlurController.chooseBlurContainerMethod.invoke(containerView, container);
                }catch (Exception e) {
                    BlurController.chooseBlurContainerMethod = null;
                }
            }
        }
        BlurController.setBlurType(containerView, 3);
        // Each pair is packed into a Point with the color in x and the mode in y, for example
        // color parser i and mode i, for i below mBlurColorLength.
        ArrayList<Point> points = new ArrayList<Point>(mBlurColorLength);
        for (int i = 0; i < mBlurColorLength; i++) {
            points.add(new Point(mBlurColorParsers.get(i).getColor(), mColorModes.get(i)));
        }
        BlurController.setBlurColors(containerView, points);
        // Clearing the flag makes the following calls no-ops until an evaluation detects a change.
        // Clearing mBlurCleared lets a later disable clear the view again.
        mShouldUpdate = false;
        mBlurCleared = false;
    }
}
