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
 * callers use): c x d is the rear screen, the bound for images near its aspect ratio; a x b bounds
 * the other images by the screen's long side.
 */
public final class k_2 {
    public final Object e;
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public k_2(Context context) {
        this.e = context;
        Point size = SubScreenDeviceConfig.screenSize;
        this.c = size.x;
        this.d = size.y;
        this.a = Math.max(size.x, size.y);
        this.b = this.a;
    }

    /**
     * Scales the bitmap down to the width (byWidth) or the height bound, writes it to the file as
     * JPEG and returns it; null when it could not be written.
     */
    public final Bitmap a(Bitmap source, int width, int height, boolean byWidth, File file) {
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
