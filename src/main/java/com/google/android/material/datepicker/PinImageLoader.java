package com.google.android.material.datepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.device.SubScreenDeviceConfig;

import logger.FLLog;

/**
 * The pin image loader's sizes and its compression step (the app's own class under the name its
 * callers use): screenWidth x screenHeight is the rear screen, the bound for images near its aspect
 * ratio; boundWidth x boundHeight bounds the other images by the screen's long side.
 */
public final class PinImageLoader {
    public final Context context;
    public final int boundWidth;
    public final int boundHeight;
    public final int screenWidth;
    public final int screenHeight;

    public PinImageLoader(Context context) {
        this.context = context;
        Point size = SubScreenDeviceConfig.screenSize;
        this.screenWidth = size.x;
        this.screenHeight = size.y;
        this.boundWidth = Math.max(size.x, size.y);
        this.boundHeight = this.boundWidth;
    }

    /**
     * Scales the bitmap down to the width (byWidth) or the height bound, writes it to the file as
     * JPEG and returns it; null when it could not be written.
     */
    public final Bitmap compress(Bitmap source, int width, int height, boolean byWidth, File file) {
        float scale = byWidth ? (float) width / source.getWidth() : (float) height / source.getHeight();
        Bitmap result = source;
        if (scale > 0.0f && scale < 1.0f) {
            result = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        try (OutputStream output = new BufferedOutputStream(new FileOutputStream(file))) {
            if (result.compress(Bitmap.CompressFormat.JPEG, 90, output)) {
                return result;
            }
        } catch (Exception e) {
            FLLog.e("PinImageCompressor", "compress failed " + e.getMessage());
        }
        if (result != source) {
            result.recycle();
        }
        return null;
    }
}
