// Stand-in for the MAML engine's GIF drawable (com.miui.maml.GifDrawable): decodes a GIF with
// Glide's gif decoder and draws the selected frame.
package com.miui.maml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GifDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private StandardGifDecoder mDecoder;
    private Bitmap mFrame;
    private int mFrameIndex = -1;

    private static final GifDecoder.BitmapProvider sBitmaps = new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    };

    // Reads a GIF file.
    public boolean load(Context context, String path) {
        try {
            return load(context, Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            return false;
        }
    }

    public boolean load(Context context, byte[] data) {
        if (data == null) {
            return false;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(sBitmaps);
        if (decoder.read(data) != GifDecoder.STATUS_OK || decoder.getFrameCount() <= 0) {
            return false;
        }
        mDecoder = decoder;
        mFrameIndex = -1;
        selectDrawable(0);
        return true;
    }

    public int getNumberOfFrames() {
        return mDecoder == null ? 0 : mDecoder.getFrameCount();
    }

    // Milliseconds the frame shows.
    public int getDuration(int frame) {
        return mDecoder == null ? -1 : mDecoder.getDelay(frame);
    }

    // Frames decode in order: going back starts again from the first.
    public boolean selectDrawable(int index) {
        if (mDecoder == null || index < 0 || index >= mDecoder.getFrameCount()) {
            return false;
        }
        if (index < mFrameIndex || mFrameIndex < 0) {
            mDecoder.resetFrameIndex();
            mFrameIndex = -1;
        }
        while (mFrameIndex < index) {
            mDecoder.advance();
            mFrame = mDecoder.getNextFrame();
            mFrameIndex++;
        }
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mFrame != null) {
            canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
