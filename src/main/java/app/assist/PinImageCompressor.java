/*
 * Receives a loaded image as a sized target and logs the load time through loadTimer. It then
 * hands the bitmap, target file and callback to an ActionTask on BgThread's executor, so that work
 * leaves the delivering thread. clear does nothing.
 */
package app.assist;

import app.dalvanix.ActionTask;

import android.graphics.Bitmap;

import java.io.File;

import app.device.BgThread;
import app.device.ElapsedTimer;

import image.target.BaseSizedTarget;

import logger.FLLog;

public final class PinImageCompressor extends BaseSizedTarget {
    public final File file; 
    public final ElapsedTimer loadTimer; 
    
    public final com.google.android.material.datepicker.PinImageLoader owner; 
    public final ImageCallback callback; 

    public PinImageCompressor(com.google.android.material.datepicker.PinImageLoader owner, ElapsedTimer loadTimer, File file, ImageCallback callback) {
        super();
        this.owner = owner;
        this.loadTimer = loadTimer;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onResourceReady(Object resource) {
        // The cast expects the loader to deliver a Bitmap; any other type fails here with
        // ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        FLLog.w("PinImageCompressor", "Load image spend " + this.loadTimer);
        BgThread.getExecutor().execute(new ActionTask(this, this.file, bitmap, this.callback, 3));
    }

    @Override
    public final void clear() {
    }
}
