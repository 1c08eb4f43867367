/*
 * Shows an animated GIF inside the element's box, clipped to it and drawn with the element's
 * alpha. Each tick re-evaluates the source text. A new GifDrawable is loaded when that text
 * changes or when no drawable exists yet. While animation runs, ticks step through frames by each
 * frame's own duration. play and stop switch stepping on and off, and rendering draws whichever
 * frame was last selected.
 */
package com.miui.maml.elements;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;

import com.miui.maml.GifDrawable;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.util.MamlLog;
import com.miui.maml.util.TextFormatter;

import java.io.File;

import org.w3c.dom.Element;

public class GifScreenElement extends AnimatedScreenElement {
    private static final String LOG_TAG = "GifScreenElement";

    public static final String TAG_NAME = "Gif";
    private GifDrawable gifDrawable;

    private boolean mAnimationRunning;
    private boolean mAutoPlay;

    private int mCurrentFrame;
    private long mLastFrameTime;
    private String mSrc;
    private TextFormatter mSrcFormatter;
    private boolean mLoaded;

    public GifScreenElement(Element node, ScreenElementRoot root) {
        super(node, root);
        load(node);
    }

    private void load(Element node) {
        if (node == null) {
            return;
        }
        mSrcFormatter = TextFormatter.fromElement(getVariables(), node, "src", "srcFormat", "srcParas", "srcExp", "srcFormatExp");
        mAutoPlay = Boolean.parseBoolean(getAttr(node, "autoPlay"));
        // parseBoolean gives false for a missing attribute or anything other than "true" in any
        // case, so such a GIF holds its first frame until play() is called.
        mAnimationRunning = mAutoPlay;
    }

    private boolean loadGif() {
        File gifFile = new File(mSrc);
        boolean result;
        // A path naming an existing file is loaded directly; any other value is looked up as a
        // resource name.
        if(gifFile.exists()){
            result = gifDrawable.load(getContext().mContext, mSrc);
        }else{
            // Not a file on disk: fall back to the theme's resource loader
            byte[] gifBytes = getContext().mResourceManager.getResourceLoader().getBytes(mSrc);
            result = gifDrawable.load(getContext().mContext, gifBytes);
        }
        return result;
    }

    @Override
    public void doRender(Canvas c) {

        if (!isVisible()) {
            return;
        }
        int alpha = getAlpha();
        float width = getWidth();
        float height = getHeight();
        // A zero width or height skips drawing entirely, before the canvas is saved or clipped.
        if (width == 0 || height == 0) {
            return;
        }
        int x = (int) getLeft(0, width);
        int y = (int) getTop(0, height);
        c.save();
        c.clipRect(x, y, (int) (x + width), (int) (y + height));
        if (gifDrawable != null) {
            gifDrawable.setBounds(x, y, (int) (x + width), (int) (y + height));
            gifDrawable.setAlpha(alpha);
            gifDrawable.draw(c);
        }
        c.restore();
    }

    @Override
    public void doTick(long currentTime) {
        super.doTick(currentTime);

        if (!isVisible()) {
            return;
        }

        String oldSrc = mSrc;
        mSrc = (mSrcFormatter != null)?mSrcFormatter.getText():null;
        if(!TextUtils.isEmpty(mSrc)) {
            // init already stores the current source, so on the first tick old and new match; the
            // null check is what triggers the first load.
            if (!TextUtils.equals(oldSrc, mSrc) || gifDrawable==null) {
                gifDrawable = new GifDrawable();
                mLoaded = loadGif();
                // On failure the unloaded drawable stays set, so an unchanged source is not
                // reloaded on later ticks, and mLoaded being false blocks frame stepping.
                if (!mLoaded) {
                    MamlLog.e(LOG_TAG, "load gif failed: " + mSrc + ",gif parsing failed");
                    return;
                }
                mCurrentFrame = 0;
            }
            if (gifDrawable != null && mAnimationRunning && mLoaded) {
                int duration = gifDrawable.getDuration(mCurrentFrame);
                // Example: a 100 ms frame last changed at 1000 still shows at 1099 and advances at
                // 1100. With 5 frames, frame 4 wraps to 0.
                if (currentTime - mLastFrameTime >= duration) {
                    if (duration >= 0) {
                        mCurrentFrame = (mCurrentFrame + 1) % gifDrawable.getNumberOfFrames();
                        gifDrawable.selectDrawable(mCurrentFrame);
                        mLastFrameTime = currentTime;
                    }
                }
            }
        }
    }

    @Override
    public void init() {
        super.init();
        mSrc = (mSrcFormatter != null)?mSrcFormatter.getText():null;
        mLastFrameTime = 0;
        mCurrentFrame = 0;
    }

    public void play() {
        mAnimationRunning = true;
        // Counts the wait for the next frame from now, not from the last stored frame time.
        mLastFrameTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        mAnimationRunning = false;
    }
}
