// Stand-in for the MAML engine's bitmap sources (com.miui.maml.elements.BitmapProvider): decodes an
// image file of the widget's package and keeps it until the source changes.
package com.miui.maml.elements;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.miui.maml.ScreenElementRoot;

public class BitmapProvider {
    private final ScreenElementRoot mRoot;
    private String mSrc;
    private VersionedBitmap mBitmap;

    // A bitmap and a version that grows each time the bitmap is replaced.
    public static class VersionedBitmap {
        private final Bitmap mBitmap;
        private final int mVersion;

        public VersionedBitmap(Bitmap bitmap, int version) {
            this.mBitmap = bitmap;
            this.mVersion = version;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    protected BitmapProvider(ScreenElementRoot root) {
        this.mRoot = root;
    }

    // Every source type reads the package's files here.
    public static BitmapProvider create(ScreenElementRoot root, String type) {
        return new BitmapProvider(root);
    }

    public void init(String src) {
        this.mSrc = src;
    }

    // The decoded image of src; an empty src means the one given to init.
    public VersionedBitmap getBitmap(String src, boolean reload, int width, int height) {
        String name = src == null || src.isEmpty() ? mSrc : src;
        if (name == null) {
            return null;
        }
        if (mBitmap != null && name.equals(mSrc) && !reload) {
            return mBitmap;
        }
        byte[] bytes = mRoot.getContext().mResourceManager.getResourceLoader().getBytes(name);
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int version = mBitmap == null ? 1 : mBitmap.mVersion + 1;
        mSrc = name;
        mBitmap = bitmap == null ? null : new VersionedBitmap(bitmap, version);
        return mBitmap;
    }

    public void finish() {
        mBitmap = null;
    }
}
