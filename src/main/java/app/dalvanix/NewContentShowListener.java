/*
 * Drives the animation shown when new assistant content appears by reading two named values on
 * each update. "new-content-blur" sets a blur render effect on the view, and "new-content-alpha"
 * sets the content alpha. On completion it calls the finished callback. On cancel it removes the
 * blur and restores full alpha instead, without calling the callback.
 */
package app.dalvanix;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

import common.AnimationCallback;
import app.assist.ContentAlphaTarget;
import app.device.AnimUtils;

import java.util.Collection;

import logger.FLLog;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

/**
 * Transition listener that applies blur/alpha animation when new smart assistant content appears.
 */
public final class NewContentShowListener extends TransitionListener {
    public final AnimationCallback onFinished;
    public final ContentAlphaTarget contentPanel;
    public final View view;

    public NewContentShowListener(View view, ContentAlphaTarget contentPanel, AnimationCallback onFinished) {
        this.view = view;
        this.contentPanel = contentPanel;
        this.onFinished = onFinished;
    }

    @Override // miuix.animation.listener.TransitionListener
    public final void onCancel(Object obj) {
        // Puts the view back to no blur and full alpha when the animation stops early.
        this.view.setRenderEffect(null);
        this.contentPanel.setContentAlpha(1.0f);
        FLLog.w("DalvaNixPanel", "New view content show animation canceled");
    }

    @Override // miuix.animation.listener.TransitionListener
    public final void onComplete(Object obj) {
        this.onFinished.onAnimationComplete();
        FLLog.w("DalvaNixPanel", "New view content show animation complete");
    }

    @Override // miuix.animation.listener.TransitionListener
    public final void onUpdate(Object obj, Collection collection) {
        int findIntValue = AnimUtils.findIntValue(collection, "new-content-blur");
        RenderEffect createBlurEffect = null;
        // A blur value of 0 or less clears any effect. A value of 12 gives a 12 by 12 blur with
        // clamped edges.
        if (findIntValue > 0) {
            float f = findIntValue;
            createBlurEffect = RenderEffect.createBlurEffect(f, f, Shader.TileMode.CLAMP);
        }
        this.view.setRenderEffect(createBlurEffect);
        this.contentPanel.setContentAlpha(UpdateInfo.findByName(collection, "new-content-alpha").getFloatValue());
    }
}
