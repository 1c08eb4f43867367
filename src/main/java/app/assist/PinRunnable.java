/*
 * Kind 0 uses the bitmap and the real size of display 0 to build the four PinAnimationSteps stages
 * that startAnimation later steps through, and loads stage 0 into the view's PinAnimationState. If
 * the render engine is ready, it also prepares the first frame and captures the current thread's
 * Choreographer. The other kind logs the reason and passes the animated flag to
 * PinAnimationManager.hidePin. The three untyped fields are cast according to kind, so each kind
 * must come with matching target and payload types.
 */
package app.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

import com.xiaomi.subscreencenter.pin.PinAnimationState;

import logger.FLLog;

import miuix.animation.FolmeEase;

/**
 * Task posted to the render handler, with the meaning of target, payload and flag chosen by kind.
 * Kind 0 prepares a PinAnimationSurfaceView from a bitmap, and any other kind asks a
 * PinManager's animation manager to hide the pin.
 */
public final class PinRunnable implements Runnable {
    public final int kind;
    /**
     * A PinAnimationSurfaceView for kind 0 and a PinManager otherwise; a mismatch fails at the
     * cast in run. payload is then the Bitmap or the reason String, and flag is text mode or
     * whether hiding animates.
     */
    public final Object target;
    public final Object payload;
    public final boolean flag;

    public PinRunnable(int kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PinAnimationSurfaceView self = (PinAnimationSurfaceView) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                boolean isTextMode = this.flag;
                // Returns before touching the view, so a prepare that arrives after
                // finishAnimation leaves the stages unset and the state unchanged.
                if (bitmap.isRecycled() || self.finished) {
                    FLLog.w("PinAnimationSurfaceView", "Not prepare frame, bitmap.isRecycled() = " + bitmap.isRecycled() + ", mFinished = " + self.finished);
                    return;
                }
                self.bitmap = bitmap;
                self.textMode = isTextMode;
                Context context = self.getContext();
                // Display 0 is the default display, and getRealSize gives its full pixel size. For
                // example, a 1080×2400 display gives screenWidth 1080 and screenHeight 2400.
                DisplayManager displayManager = context.getSystemService(DisplayManager.class);
                Display display = displayManager.getDisplay(0);
                Point size = new Point();
                display.getRealSize(size);
                int screenWidth = size.x;
                int screenHeight = size.y;
                boolean nearRatio = PinManager.isNearAspectRatio(bitmap);
                // The 500×500 box that the bitmap's scaled size is computed against.
                Point rectSize = new Point(500, 500);
                // Width divided by height; an exact ratio of 1 counts as not wider and takes the
                // else branches, which gives 500×500 on both paths.
                float bitmapRatio = (float) bitmap.getWidth() * 1.0f / bitmap.getHeight();
                int scaledHeight;
                int scaledWidth;
                // Near-ratio bitmaps cover the box: the shorter side becomes 500 and the longer
                // side grows. For example, 1000×500 (ratio 2.0) stays 1000×500, and 400×800 (ratio
                // 0.5) becomes 500×1000.
                if (nearRatio) {
                    if (bitmapRatio > 1.0f) {
                        scaledHeight = rectSize.y;
                        scaledWidth = (int) (scaledHeight * 1.0f * bitmapRatio);
                    } else {
                        scaledWidth = rectSize.x;
                        scaledHeight = (int) (scaledWidth * 1.0f / bitmapRatio);
                    }
                } else if (bitmapRatio > 1.0f) {
                    scaledWidth = rectSize.x;
                    scaledHeight = (int) (scaledWidth * 1.0f / bitmapRatio);
                } else {
                    scaledHeight = rectSize.y;
                    scaledWidth = (int) (scaledHeight * 1.0f * bitmapRatio);
                }
                // Stage 0: each property gets one AnimStep that holds only a value. The 22 arrays
                // are passed by position and startAnimation reads them as step1 to step22, so the
                // same order must be kept in all four stages.
                AnimStep[] step1 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step218 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step317 = new AnimStep[]{new AnimStep(scaledWidth)};
                AnimStep[] step416 = new AnimStep[]{new AnimStep(scaledHeight)};
                AnimStep[] step515 = new AnimStep[]{new AnimStep(1.2f)};
                // On a 1080×2400 screen this is 540, and the next line gives 2400/2 - 100 = 1100.
                AnimStep[] step614 = new AnimStep[]{new AnimStep((float)screenWidth / 2.0f)};
                AnimStep[] step713 = new AnimStep[]{new AnimStep((float)screenHeight / 2.0f - 100.0f)};
                AnimStep[] step812 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step911 = new AnimStep[]{new AnimStep(0.1f)};
                AnimStep[] step108 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step117 = new AnimStep[]{new AnimStep(950.0f)};
                AnimStep[] step126 = new AnimStep[]{new AnimStep(600.0f)};
                AnimStep[] step135 = new AnimStep[]{new AnimStep(0.06f)};
                AnimStep[] step144 = new AnimStep[]{new AnimStep(90.0f)};
                AnimStep[] step153 = new AnimStep[]{new AnimStep(-180.0f)};
                AnimStep[] step162 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step171 = new AnimStep[]{new AnimStep((float)screenWidth / 2.0f)};
                AnimStep[] step180 = new AnimStep[]{new AnimStep(72.0f)};
                AnimStep[] step19189 = new AnimStep[]{new AnimStep(0.01f)};
                AnimStep[] step20188 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step21187 = new AnimStep[]{new AnimStep(50.0f)};
                AnimStep[] step22186 = new AnimStep[]{new AnimStep(0.0f)};
                // startAnimation reads animationStages[prevIndex + 1], so stage 0 is never
                // animated into. It only takes effect through initFromConfig below and as the
                // stage the first transition starts from.
                PinAnimationSteps step1Config = new PinAnimationSteps(
                        step1, step218, step317, step416, step515, step614, step713, step812, step911, step108,
                        step117, step126, step135, step144, step153, step162, step171, step180, step19189,
                        step20188, step21187, step22186, FolmeEase.linear(0L), 0L, 0);
                AnimStep[] step2222 = new AnimStep[]{new AnimStep(100.0f)};
                // An entry can carry its own ease, here a spring, as well as the stage-wide ease
                // given to the constructor.
                AnimStep[] step232221 = new AnimStep[]{new AnimStep(1.0f, FolmeEase.spring(1.0f, 0.25f))};
                AnimStep[] step242220 = new AnimStep[]{new AnimStep(scaledWidth)};
                AnimStep[] step252219 = new AnimStep[]{new AnimStep(scaledHeight)};
                // Near-ratio bitmaps get 0.9 here and others get 1.05.
                AnimStep[] step262218 = new AnimStep[]{new AnimStep(nearRatio ? 0.9f : 1.05f)};
                AnimStep[] step272217 = new AnimStep[]{new AnimStep((float)screenWidth / 2.0f)};
                // On a 2400-tall screen this target is 1300, which is 200 more than stage 0's
                // 1100.
                AnimStep[] step282216 = new AnimStep[]{new AnimStep((float)screenHeight / 2.0f + 100.0f, FolmeEase.cubicOut(300L))};
                AnimStep[] step292215 = new AnimStep[]{new AnimStep(1.0f)};
                AnimStep[] step302214 = new AnimStep[]{new AnimStep(0.8f)};
                AnimStep[] step312213 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step322212 = new AnimStep[]{new AnimStep(950.0f)};
                AnimStep[] step332211 = new AnimStep[]{new AnimStep(600.0f)};
                AnimStep[] step342210 = new AnimStep[]{new AnimStep(0.06f)};
                AnimStep[] step352209 = new AnimStep[]{new AnimStep(90.0f)};
                AnimStep[] step362208 = new AnimStep[]{new AnimStep(-180.0f)};
                AnimStep[] step372207 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step382206 = new AnimStep[]{new AnimStep((float)screenWidth / 2.0f)};
                AnimStep[] step392205 = new AnimStep[]{new AnimStep(72.0f)};
                AnimStep[] step402204 = new AnimStep[]{new AnimStep(0.01f)};
                AnimStep[] step412203 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step422202 = new AnimStep[]{new AnimStep(50.0f)};
                AnimStep[] step432201 = new AnimStep[]{new AnimStep(0.0f)};
                PinAnimationSteps step2Config = new PinAnimationSteps(
                        step2222, step232221, step242220, step252219, step262218, step272217, step282216, step292215, step302214, step312213, step322212, step332211, step342210, step352209, step362208, step372207, step382206, step392205, step402204, step412203, step422202, step432201, FolmeEase.spring(0.95f, 0.3f), 200L, 1);

                AnimStep[] step442200 = new AnimStep[]{new AnimStep(100.0f)};
                AnimStep[] step452199 = new AnimStep[]{new AnimStep(0.0f, FolmeEase.cubicOut(200L), 850L)};
                // In stages 2 and 3, near-ratio bitmaps use the fixed 950 and 600 that appear in
                // other size slots of every stage, while other bitmaps keep their computed size; a
                // non-near 1000×500 bitmap stays 500×250.
                AnimStep[] step462198 = new AnimStep[]{new AnimStep(nearRatio ? 950.0f : scaledWidth)};
                AnimStep[] step472197 = new AnimStep[]{new AnimStep(nearRatio ? 600.0f : scaledHeight)};
                AnimStep[] step482196 = new AnimStep[]{new AnimStep(nearRatio ? 0.3f : 0.65f, FolmeEase.cubicInOut(200L), 850L)};
                // Near-ratio bitmaps get half the screen width (540 on a 1080-wide screen); others
                // get a fixed 730.
                AnimStep[] step492195 = new AnimStep[]{new AnimStep(nearRatio ? (float)screenWidth / 2.0f : 730.0f, FolmeEase.cubicInOut(930L))};
                AnimStep[] step502194 = new AnimStep[]{new AnimStep(382.0f, FolmeEase.cubicInOut(930L))};
                AnimStep[] step512193 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step522192 = new AnimStep[]{new AnimStep(nearRatio ? 1.0f : 0.0f)};
                AnimStep[] step532191 = new AnimStep[]{new AnimStep(1.0f)};
                AnimStep[] step542190 = new AnimStep[]{new AnimStep(950.0f)};
                AnimStep[] step552189 = new AnimStep[]{new AnimStep(600.0f)};
                // This array holds three AnimSteps and the one two lines below holds two; every
                // other array in all four stages holds a single entry.
                AnimStep[] step562188 = new AnimStep[]{new AnimStep(0.68f, FolmeEase.quartInOut(900L)), new AnimStep(0.6f, FolmeEase.sineOut(150L), 30L), new AnimStep(0.68f, FolmeEase.cubicOut(400L), 30L)};
                AnimStep[] step572187 = new AnimStep[]{new AnimStep(90.0f)};
                AnimStep[] step582186 = new AnimStep[]{new AnimStep(0.0f, FolmeEase.cubicOut(1000L)), new AnimStep(10.0f, FolmeEase.linear(1300L))};
                AnimStep[] step592185 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step602184 = new AnimStep[]{new AnimStep(610.0f, FolmeEase.cubicOut(880L))};
                AnimStep[] step612183 = new AnimStep[]{new AnimStep(382.0f, FolmeEase.cubicOut(880L))};
                AnimStep[] step622182 = new AnimStep[]{new AnimStep(0.01f)};
                AnimStep[] step632181 = new AnimStep[]{new AnimStep(1.0f, FolmeEase.spring(0.9f, 0.45f), 850L)};
                AnimStep[] step642180 = new AnimStep[]{new AnimStep(0.0f, FolmeEase.spring(0.9f, 0.45f), 850L)};
                AnimStep[] step652179 = new AnimStep[]{new AnimStep(1.0f, FolmeEase.spring(0.9f, 0.65f), 850L)};
                PinAnimationSteps step3Config = new PinAnimationSteps(step442200, step452199, step462198, step472197, step482196, step492195, step502194, step512193, step522192, step532191, step542190, step552189, step562188, step572187, step582186, step592185, step602184, step612183, step622182, step632181, step642180, step652179, FolmeEase.spring(0.95f, 0.4f), 1300L, 2);

                // A null ease together with a long argument: this entry gives no ease of its own.
                AnimStep[] step665 = new AnimStep[]{new AnimStep(0.0f, null, 100L)};
                AnimStep[] step664 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step663txx = new AnimStep[]{new AnimStep(nearRatio ? 950.0f : scaledWidth)};
                AnimStep[] step663 = new AnimStep[]{new AnimStep(nearRatio ? 600.0f : scaledHeight)};
                AnimStep[] step662 = new AnimStep[]{new AnimStep(0.25f)};
                AnimStep[] step661 = new AnimStep[]{new AnimStep(650.5f)};
                AnimStep[] step652178 = new AnimStep[]{new AnimStep(382.0f)};
                AnimStep[] step642177 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step632176 = new AnimStep[]{new AnimStep(nearRatio ? 1.0f : 0.0f)};
                AnimStep[] step622175 = new AnimStep[]{new AnimStep(0.0f, FolmeEase.sineOut(180L), 380L)};
                AnimStep[] step612174 = new AnimStep[]{new AnimStep(950.0f)};
                AnimStep[] step602173 = new AnimStep[]{new AnimStep(600.0f)};
                AnimStep[] step592172 = new AnimStep[]{new AnimStep(0.06f, FolmeEase.quartInOut(630L))};
                AnimStep[] step582171 = new AnimStep[]{new AnimStep(90.0f, FolmeEase.sineInOut(630L))};
                AnimStep[] step572170 = new AnimStep[]{new AnimStep(180.0f, FolmeEase.sineInOut(680L))};
                AnimStep[] step562151 = new AnimStep[]{new AnimStep(0.0f, FolmeEase.sineInOut(630L))};
                AnimStep[] step552166 = new AnimStep[]{new AnimStep((float)screenWidth / 2.0f, FolmeEase.sineOut(630L))};
                AnimStep[] step542165 = new AnimStep[]{new AnimStep(72.0f, FolmeEase.quartInOut(680L))};
                AnimStep[] step532164 = new AnimStep[]{new AnimStep(0.04f, FolmeEase.quartInOut(630L))};
                AnimStep[] step522163 = new AnimStep[]{new AnimStep(1.0f)};
                AnimStep[] step512162 = new AnimStep[]{new AnimStep(0.0f)};
                AnimStep[] step502161 = new AnimStep[]{new AnimStep(1.0f, FolmeEase.sineInOut(830L))};
                // Despite its local name, this is the fourth stage and is stored at index 3.
                PinAnimationSteps step5Config = new PinAnimationSteps(step665, step664, step663txx, step663, step662, step661, step652178, step642177, step632176, step622175, step612174, step602173, step592172, step582171, step572170, step562151, step552166, step542165, step532164, step522163, step512162, step502161, FolmeEase.spring(0.95f, 0.35f), 550L, 3);
                // The array order is the playback order: with four entries, startAnimation can
                // advance three times before it finishes.
                PinAnimationSteps[] temp1 = new PinAnimationSteps[4];
                temp1[0] = step1Config;
                temp1[1] = step2Config;
                temp1[2] = step3Config;
                temp1[3] = step5Config;
                self.animationStages = temp1;
                PinAnimationSteps step = self.animationStages[0];
                PinAnimationState animState = self.state;
                // Stage 0 is loaded into the shared state even when the engine is not ready, so
                // the stages and starting values are in place before the early return below.
                animState.initFromConfig(step);
                if (!self.engineInitialized) {
                    FLLog.w("PinAnimationSurfaceView", "The engine not init");
                    return;
                }
                FLLog.w("PinAnimationSurfaceView", "prepareFrame " + bitmap);
                // A frame is prepared only once the engine is initialised; prepareFrame gets the
                // same bitmap, a fresh isNearAspectRatio result and the text flag.
                self.prepareFrame(bitmap, PinManager.isNearAspectRatio(bitmap), isTextMode);
                // Choreographer.getInstance returns the instance for the calling thread's looper,
                // which is the shared render thread when startWithBitmap posted this task.
                // finishAnimation later removes frameCallback from this same instance.
                self.choreographer = Choreographer.getInstance();
                animState.updateFloatArr();
                FLLog.w("PinAnimationSurfaceView", "prepareFrame done");
                break;
            }
            default: {
                // Hide path: the reason appears only in the log line, and only the animated flag
                // reaches hidePin.
                PinAnimationManager host = ((PinManager) this.target).animationManager;
                String reason = (String) this.payload;
                boolean animated = this.flag;
                FLLog.w("PinAnimationManager", reason + " request cancel animation, animation = " + animated);
                host.hidePin(animated);
                break;
            }
        }
    }
}
