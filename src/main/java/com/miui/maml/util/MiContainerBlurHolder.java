/*
 * Keeps the blur settings for one blur container element and applies them to a view only when they
 * change. attach builds three expressions from the element's attributes. Each blurContainer call
 * re-evaluates those expressions and the enable_hyper_material variable, then either clears the
 * blur once or applies pass-window, mode and radius. The fields persist between calls, so repeated
 * frames with unchanged values leave the view alone. Evaluation reads the element stored by
 * attach.
 */
package com.miui.maml.util;

import android.view.View;

import com.miui.maml.data.Expression;
import com.miui.maml.elements.BlurContainerScreenElement;

import blur.BlurController;
import blur.ValueSegment;

import org.w3c.dom.Element;

public class MiContainerBlurHolder {
    public static final String LOG_TAG = "MiContainerBlurHolder";
    /**
     * Set once the view's blur has been cleared, so a still-disabled blur is not cleared again on
     * each frame.
     */
    private boolean mBlurCleared;
    private int mBlurRadius;
    private Expression mBlurRadiusExpression;
    private boolean mDisableBlur;
    private Expression mDisableBlurExpression;
    private boolean mIsPassWindow;
    private Expression mPassWindowExpression;
    private BlurContainerScreenElement mScreenElement;
    private boolean mShouldUpdate;

    private Expression build(Element element, String str) {
        return Expression.build(this.mScreenElement.getVariables(), this.mScreenElement.getAttr(element, str));
    }

    private void evaluateColorAndMode(BlurContainerScreenElement blurContainerScreenElement) {
        if (blurContainerScreenElement.getVariables() != null) {
            // A value of 0 disables blur and skips the disableBlur, passWindow and radius
            // expressions for this call.
            if (0.0d == Utils.getVariableNumber("enable_hyper_material", blurContainerScreenElement.getVariables())) {
                this.mDisableBlur = true;
                MamlLog.i(LOG_TAG, "enable_hyper_material 0");
                return;
            }
            // Re-enabling blur requires the blur parameters to be applied again
            if (this.mDisableBlur) {
                this.mShouldUpdate = true;
            }
            this.mDisableBlur = false;
            MamlLog.i(LOG_TAG, "enable_hyper_material 1");
        }
        Expression expression = this.mDisableBlurExpression;
        if (expression != null) {
            // Any nonzero result disables blur, even when enable_hyper_material allows it.
            if (expression.evaluate() != 0.0d) {
                this.mDisableBlur = true;
                MamlLog.i(LOG_TAG, "evaluateColorAndMode disable blur");
                return;
            }
            if (this.mDisableBlur) {
                this.mShouldUpdate = true;
            }
            this.mDisableBlur = false;
            MamlLog.i(LOG_TAG, "evaluateColorAndMode enable blur");
        }
        Expression expression2 = this.mPassWindowExpression;
        if (expression2 != null) {
            // mIsPassWindow starts false, so a first result of 0 does not by itself mark an
            // update.
            boolean z2 = expression2.evaluate() != 0.0d;
            if (z2 != this.mIsPassWindow) {
                this.mShouldUpdate = true;
                this.mIsPassWindow = z2;
                MamlLog.i(LOG_TAG, "evaluateColorAndMode passWindow = " + this.mIsPassWindow);
            }
        }
        Expression expression3 = this.mBlurRadiusExpression;
        if (expression3 != null) {
            // The cast truncates toward zero, so 12.7 becomes 12. mBlurRadius starts at 0, so a
            // first radius of 0 with nothing else changed sends nothing to the view.
            int evaluate = (int) expression3.evaluate();
            if (evaluate != this.mBlurRadius) {
                this.mShouldUpdate = true;
                this.mBlurRadius = evaluate;
                MamlLog.i(LOG_TAG, "evaluateColorAndMode radius = " + this.mBlurRadius);
            }
        }
    }

    public void attach(Element element, BlurContainerScreenElement blurContainerScreenElement) {
        this.mScreenElement = blurContainerScreenElement;
        if (blurContainerScreenElement == null) {
            return;
        }
        // Evaluation skips any expression that is null and leaves its setting at the last value.
        this.mBlurRadiusExpression = build(element, "blurRadius");
        this.mPassWindowExpression = build(element, "passWindow");
        this.mDisableBlurExpression = build(element, "disableBlur");
    }

    public void blurContainer(View view) {
        // When this flag is false, nothing is evaluated and the stored state stays as it was.
        if (ValueSegment.enabled) {
            evaluateColorAndMode(this.mScreenElement);
            if (this.mDisableBlur && this.mBlurCleared) {
                return;
            }
            if (this.mDisableBlur) {
                BlurController.clearBlur(view);
                this.mBlurCleared = true;
            } else if (this.mShouldUpdate) {
                // The pass-window setting is sent only when the element defines that attribute.
                if (this.mPassWindowExpression != null) {
                    BlurController.setPassWindow(view, this.mIsPassWindow);
                }
                BlurController.setBlurMode(view, 1);
                BlurController.setBlurRadius(view, this.mBlurRadius);
                // Resetting mBlurCleared lets a later disable clear the blur again.
                this.mShouldUpdate = false;
                this.mBlurCleared = false;
            }
        }
    }
}
