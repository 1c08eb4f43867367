/*
 * A full-screen View that can sit in a window of its own and fades through a shared Folme value
 * named subScreenAod. handleDreamStart adds the window when needed. onAttachedToWindow then posts
 * AodWindowTask type 0 to the main-looper handler, which calls animateDisplay. handleDreamStop
 * removes the window. The flags windowless, attached, animating and hidden decide which of these
 * steps run, and attached records whether this code added the window.
 */
package app.screen;

import app.seekbar.AnimationCallbackListener;
import app.startup.TaskHandler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.utils.EaseManager;

public final class SubScreenAodView extends View {

    public final AnimConfig animConfig;
    public boolean animating;
    public boolean attached = false;
    public final Context context;
    public boolean darken;
    public boolean fadeRequested;
    public boolean hidden;
    public final TaskHandler handler;
    public final EaseManager.EaseStyle styleOn,
            styleOff;
    public boolean windowless = true;

    public SubScreenAodView(Context context) {
        super(context, null, 0);
        this.styleOn = new EaseManager.EaseStyle(-2, new double[]{1.0d, 0.72d});
        this.styleOff = new EaseManager.EaseStyle(-2, new double[]{1.0d, 0.5d});
        this.animating = false;
        this.fadeRequested = false;
        this.darken = true;
        this.hidden = true;
        this.context = context;
        this.handler = new TaskHandler(this, Looper.getMainLooper(), 4);
        AnimConfig animConfig = new AnimConfig();
        animConfig.addListeners(new AnimationCallbackListener(this, 5));
        this.animConfig = animConfig;
        // Starts fully transparent with the shared fraction at 0, before any window exists.
        Folme.useValue("subScreenAod").setTo("fraction", 0.0f);
        setAlpha(0.0f);
    }

    public static void handleDreamStart(SubScreenAodView view) {
        FLLog.w("SubScreenAodController", "SubScreen aod onDreamingStarted! " + view.hashCode());
        // If an animation is already running or the view is attached, the animation is restarted
        // instead of adding a window. A windowless view, or one whose window was already added,
        // does nothing.
        if (!view.animating && !view.isAttachedToWindow()) {
            if (!view.windowless && !view.attached) {
                FLLog.w("SubScreenAodController", "SubScreen add aod window " + view.hashCode());
                Context context = view.context;
                WindowManager.LayoutParams aodWindowLayoutParams = view.getAodWindowLayoutParams();
                // attached is set right away, before the system attaches the view, so a second
                // dream start in between cannot add the window twice.
                com.bumptech.glide.AppStatics.addWindowOnDisplay(context, view, aodWindowLayoutParams, 1);
                view.attached = true;
                return;
            }
            return;
        }
        view.animateDisplay(true);
    }

    public static void handleDreamStop(SubScreenAodView view) {
        // The window is removed only for a view this code attached whose last animateDisplay call
        // passed false. hidden starts true, so no removal happens before such a call.
        if (!view.windowless && view.attached && !view.hidden) {
            FLLog.w("SubScreenAodController", "SubScreen dismiss aod window " + view.hashCode());
            WindowManagerGlobal.getInstance().removeView(view, true);
            view.attached = false;
        }
    }

    private WindowManager.LayoutParams getAodWindowLayoutParams() {
        // Fills the parent in both dimensions; the window type, flags and format are passed as raw
        // values.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -1, 2027, 312, 1);
        layoutParams.layoutInDisplayCutoutMode = 3;
        layoutParams.setTitle("SubScreenAodWindow");
        return layoutParams;
    }

    public final void animateDisplay(boolean hide) {
        this.hidden = hide;
        EaseManager.EaseStyle ease;
        if (hide) {
            // A true argument uses styleOn and moves the fraction from 0 to 1. A false argument
            // uses styleOff and moves it from 1 to 0.
            ease = styleOn;
        } else {
            ease = styleOff;
        }
        // While an animation runs, the fraction is not reset, so the new target continues from the
        // current value and fadeRequested records the overlap. Otherwise the start value is
        // snapped first.
        if (this.animating) {
            this.fadeRequested = true;
        } else {
            this.fadeRequested = false;
            if (hide) {
                Folme.useValue("subScreenAod").setTo("fraction", 0.0f);
            } else {
                Folme.useValue("subScreenAod").setTo("fraction", 1.0f);
            }
        }
        Folme.useValue("subScreenAod").to("fraction", !hide ? 0.0f : 1.0f, this.animConfig.setEase(ease));
        // Nothing in this class clears animating.
        this.animating = true;
        FLLog.w("SubScreenAodController", "SubScreen aod animation start! " + this.hashCode());
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLLog.w("SubScreenAodController", "SubScreen aod window attached to window " + this.hashCode());
        // The animation is posted to the main-looper handler instead of being started inside the
        // attach callback, and only for windows this class added.
        if (!this.windowless && this.attached) {
            this.handler.post(new AodWindowTask(this, 0));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.darken) {
            canvas.drawColor(Color.parseColor("#91000000"));
        }
    }

    public void setDarken(boolean z) {
        this.darken = z;
    }

    public void setWindowless(boolean z) {
        this.windowless = z;
    }
}
