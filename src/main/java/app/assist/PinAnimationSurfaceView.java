/*
 * Plays a four-stage pin animation on a surface placed above its window, with the animation work
 * running on one HandlerThread that every instance shares. startWithBitmap posts a prepare task
 * (PinRunnable kind 0), which stores the bitmap and the stage table, and then a frame task.
 * startAnimation advances one stage per call: it drives each property of the shared
 * PinAnimationState toward the next stage and schedules frameRunnable after that stage's delay.
 * finishAnimation tears everything down once: it cancels animations and pending frames, posts a
 * completion task to the main thread and destroys the render engine if one was initialised.
 * surfaceCreated decides whether window blur is used.
 */
package app.assist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Choreographer;
import android.view.SurfaceHolder;

import com.xiaomi.backpinengine.BackPinPinView;
import com.xiaomi.subscreencenter.pin.PinAnimationState;

import java.util.Optional;

import app.screen.ActionRunnable;
import app.device.ReflectUtils2;
import app.observer.ScenarioStateRecorder;
import app.dalvanix.ActionConsumer2;
import render.ChoreographerCallback;
import blur.BlurController;

import logger.FLLog;

import miuix.animation.Folme;

public final class PinAnimationSurfaceView extends BackPinPinView {
    /**
     * Static and started by the first constructed instance; later instances bind their
     * renderHandler to its existing looper.
     */
    public static HandlerThread renderThread;
    
    // Fields
    public final Handler renderHandler;      
    public final Handler mainHandler;        
    /**
     * startAnimation posts this with each stage's delay, and finishAnimation removes it so that no
     * queued frame runs after finishing.
     */
    public final PinSurfaceTask frameRunnable; 
    public final ChoreographerCallback frameCallback; 
    
    /**
     * Obtained on the render thread once a frame is prepared; finishAnimation removes
     * frameCallback from it and then clears it.
     */
    public Choreographer choreographer;
    public final PinAnimationState state;    
    public Bitmap bitmap;
    
    /**
     * Index of the current stage in animationStages. It starts at 0 and only startAnimation
     * increments it.
     */
    public int index;        
    public int frameIndex;   
    public PinAnimationSteps[] animationStages; 
    
    public boolean ended;
    public boolean engineInitialized;
    /**
     * Guards finishAnimation so its teardown runs at most once; the prepare task in PinRunnable
     * also bails out when this is set.
     */
    public boolean finished;
    public boolean blurEnabled;
    public boolean engineDestroyed;
    public boolean textMode;
    
    public Runnable finishListener; 

    // Constructor
    public PinAnimationSurfaceView(Context context) {
        super(context, null);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        // Init Runnables
        this.frameRunnable = new PinSurfaceTask(this, 0);
        this.frameCallback = new ChoreographerCallback(this, 1);

        if (renderThread == null) {
            HandlerThread thread = new HandlerThread("PinAnimationThread");
            renderThread = thread;
            thread.start();
        }
        // renderHandler runs on the shared thread and mainHandler on the UI thread, where
        // finishAnimation posts its completion task.
        this.renderHandler = new Handler(renderThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
        
        Configuration config = getResources().getConfiguration();
        // Reads a field named "blur" from Configuration by reflection. A missing value defaults to
        // 2, and only a value of 1 turns blur on, so 0, 2 or absent all leave it off.
        Optional<Integer> blurOpt = ReflectUtils2.getFieldValue(config, "blur", Integer.TYPE);
        this.blurEnabled = blurOpt.orElse(2) == 1;
        
        this.index = 0;
        this.setZOrderOnTop(true);
        holder.setFormat(-3);  
        
        this.engineDestroyed = false;  
        this.state = new PinAnimationState(new ActionConsumer2(this, 11));
    }

    /**
     * Needs animationStages set by the prepare task. With four stages, calls made at index 0, 1
     * and 2 animate into stages 1, 2 and 3; the call made at index 3 finds 3 < 3 false and
     * finishes.
     */
    public static void startAnimation(PinAnimationSurfaceView self) {
        FLLog.w("PinAnimationSurfaceView", "start animation mFinished = " + self.finished + ", mIndex = " + self.index + ", mBitmap = " + self.bitmap + ", mInitEngine = " + self.engineInitialized);
        
        if (!self.engineInitialized) {
            // Without an engine the call only records scenario state 415 as false; index is left
            // unchanged and nothing is finished.
            ScenarioStateRecorder.INSTANCE.recordScenarioState(415L, false);
            return;
        }
        
        int prevIndex = self.index;
        // A null or recycled bitmap ends the animation through the same path as running past the
        // last stage.
        if (!self.finished && prevIndex < self.animationStages.length - 1) {
            Bitmap current = self.bitmap;
            if (current != null && !current.isRecycled()) {
                // Incremented before the transition is set up, so the next call starts from the
                // stage being entered here.
                self.index++;
                FLLog.w("PinAnimationSurfaceView", "start animation " + prevIndex);
                
                PinAnimationSteps prevStep = self.animationStages[prevIndex];
                PinAnimationSteps nextStep = self.animationStages[prevIndex + 1];
                PinAnimationState stateObj = self.state;
                
                stateObj.resetGenerations();
                stateObj.setCurrentState(prevStep.targetState);
                
                // Every property call shares the left stage's targetState and the entered stage's
                // ease. Only the per-property step arrays differ, step1 through step22, in the
                // order listed.
                int targetState = prevStep.targetState;
                PinAnimationSteps.runStep(targetState, stateObj, "backgroundUiBlurRadius", nextStep.ease, nextStep.step1);
                PinAnimationSteps.runStep(targetState, stateObj, "userImageOpacity", nextStep.ease, nextStep.step2);
                PinAnimationSteps.runStep(targetState, stateObj, "userImageSizeX", nextStep.ease, nextStep.step3);
                PinAnimationSteps.runStep(targetState, stateObj, "userImageSizeY", nextStep.ease, nextStep.step4);
                PinAnimationSteps.runStep(targetState, stateObj, "userImageScale", nextStep.ease, nextStep.step5);
                PinAnimationSteps.runStep(targetState, stateObj, "userImagePositionX", nextStep.ease, nextStep.step6);
                PinAnimationSteps.runStep(targetState, stateObj, "userImagePositionY", nextStep.ease, nextStep.step7);
                PinAnimationSteps.runStep(targetState, stateObj, "userImagePeelProgress", nextStep.ease, nextStep.step8);
                PinAnimationSteps.runStep(targetState, stateObj, "cornerRadiusPercentage", nextStep.ease, nextStep.step9);
                PinAnimationSteps.runStep(targetState, stateObj, "cardOpacity", nextStep.ease, nextStep.step10);
                PinAnimationSteps.runStep(targetState, stateObj, "cardSizeX", nextStep.ease, nextStep.step11);
                PinAnimationSteps.runStep(targetState, stateObj, "cardSizeY", nextStep.ease, nextStep.step12);
                PinAnimationSteps.runStep(targetState, stateObj, "cardScale", nextStep.ease, nextStep.step13);
                PinAnimationSteps.runStep(targetState, stateObj, "cardRotationX", nextStep.ease, nextStep.step14);
                PinAnimationSteps.runStep(targetState, stateObj, "cardRotationY", nextStep.ease, nextStep.step15);
                PinAnimationSteps.runStep(targetState, stateObj, "cardRotationZ", nextStep.ease, nextStep.step16);
                PinAnimationSteps.runStep(targetState, stateObj, "cardPositionX", nextStep.ease, nextStep.step17);
                PinAnimationSteps.runStep(targetState, stateObj, "cardPositionY", nextStep.ease, nextStep.step18);
                PinAnimationSteps.runStep(targetState, stateObj, "cardEdgeThickness", nextStep.ease, nextStep.step19);
                PinAnimationSteps.runStep(targetState, stateObj, "cardFrontTextureOpacity", nextStep.ease, nextStep.step20);
                PinAnimationSteps.runStep(targetState, stateObj, "cardFrontTextureBlurSigma", nextStep.ease, nextStep.step21);
                PinAnimationSteps.runStep(targetState, stateObj, "cardEdgeGlowProgress", nextStep.ease, nextStep.step22);
                
                // The delay comes from the stage being entered, not the one being left.
                self.renderHandler.postDelayed(self.frameRunnable, nextStep.delay);
            } else {
                FLLog.w("PinAnimationSurfaceView", "finished");
                // ended is set before finishAnimation runs; this branch and the one below do the
                // same work.
                self.ended = true;
                self.finishAnimation("animation finish");
                ScenarioStateRecorder.INSTANCE.recordScenarioState(415L, false);
            }
        } else {
            FLLog.w("PinAnimationSurfaceView", "finished");
            self.ended = true;
            self.finishAnimation("animation finish");
            ScenarioStateRecorder.INSTANCE.recordScenarioState(415L, false);
        }
    }

    /**
     * Hiding goes to the render thread, so it runs after any prepare or frame tasks already queued
     * there.
     */
    public final void requestHide(boolean animate) {
        FLLog.w("PinAnimationSurfaceView", "Request hide, animation = " + animate);
        this.renderHandler.post(new ActionRunnable(this, animate, 1));
    }

    /**
     * Only the first call, made while finished is false, tears down; later calls only log.
     */
    public final void finishAnimation(String reason) {
        boolean finished = this.finished;
        boolean initEngine = this.engineInitialized;
        StringBuilder sb = new StringBuilder();
        sb.append("perform finish callback ");
        sb.append(reason);
        sb.append(", mFinished = ");
        sb.append(finished);
        sb.append(", mInitEngine = ");
        sb.append(initEngine);
        
        FLLog.w("PinAnimationSurfaceView", sb.toString());
        
        if (!finished) {
            this.bitmap = null;
            // Cancels Folme animations on both the view and the animation state, so no property
            // keeps changing after teardown.
            Folme.use(this).cancel();
            Folme.useValue(this.state).cancel();
            this.finished = true;
            
            FLLog.w("PinAnimationSurfaceView", "post run callback");
            this.renderHandler.removeCallbacks(this.frameRunnable);
            
            if (this.choreographer != null) {
                this.choreographer.removeFrameCallback(this.frameCallback);
                this.choreographer = null;
            }
            
            // The completion task runs on the main thread, while the engine is destroyed on
            // whichever thread called this method.
            this.mainHandler.post(new PinSurfaceTask(this, 2));
            
            if (this.engineInitialized) {
                FLLog.w("PinAnimationSurfaceView", "start destroy render engine");
                this.destroy();
            }
        }
    }

    /**
     * Both tasks go to the single render thread and run in the order they were posted, so the
     * bitmap and stages are stored before the frame task runs. Scenario 415, set true here, is set
     * false again by startAnimation's finishing and no-engine paths.
     */
    public final void startWithBitmap(Bitmap bitmap, boolean textMode) {
        FLLog.w("PinAnimationSurfaceView", "start animation, isText = " + textMode);
        this.renderHandler.post(new PinRunnable(0, this, bitmap, textMode));
        
        ScenarioStateRecorder recorder = ScenarioStateRecorder.INSTANCE;
        recorder.recordScenarioState(1029L, false);
        recorder.recordScenarioState(415L, true);
        
        this.renderHandler.post(new PinSurfaceTask(this, 0));
    }

    public void setFinishListener(Runnable listener) {
        this.finishListener = listener;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        FLLog.w("PinAnimationSurfaceView", "surfaceCreated");
        // Blur is tried only if the configuration enabled it, and kept only if the reflective
        // setPassWindowBlurEnabled(true) call returns true. An empty or false result switches
        // blurEnabled off.
        if (this.blurEnabled) {
            Class<PinAnimationSurfaceView> clazz = PinAnimationSurfaceView.class;
            Class<?>[] args = {Boolean.TYPE};
            Object[] values = {true};
            Optional result = ReflectUtils2.invokeMethod(clazz, this, "setPassWindowBlurEnabled", args, values);
            Object resVal = result.orElse(Boolean.FALSE);
            if ((Boolean) resVal) {
                this.blurEnabled = true;
                BlurController.applyBlurMode(this, 1);
                BlurController.applyBlurStyle(this, 1);
            } else {
                this.blurEnabled = false;
            }
        } else {
            this.blurEnabled = false;
        }
        // The render-thread task is posted only after blurEnabled has its final value.
        this.renderHandler.post(new PinSurfaceTask(this, 1));
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        FLLog.w("PinAnimationSurfaceView", "surfaceDestroyed");
    }
}
