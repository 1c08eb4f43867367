/*
 * Loads an image into an MGL 2D texture. The constructor resolves the source path, which may carry
 * a srcid suffix, and prepares a BitmapProvider. build then takes one of two paths. A .zstc
 * resource is parsed and uploaded once. Any other source only sizes an empty RGBA8 texture from a
 * bitmap. build also raises the name.changed variable, and each update re-uploads the bitmap's
 * pixels and clears that flag.
 */
package com.miui.maml.elements.mgl;

import android.graphics.Bitmap;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.data.IndexedVariable;
import com.miui.maml.data.Variables;
import com.miui.maml.elements.BitmapProvider;
import com.miui.maml.util.TextFormatter;
import com.miui.maml.util.Utils;

import java.nio.ByteBuffer;

import miuix.mgl2.MglContext;
import miuix.mgl2.Texture;
import miuix.mgl2.Texture2D;
import miuix.mgl2.TextureParser;
import miuix.mgl2.ZstcParser;

import org.w3c.dom.Element;

public class Texture2DElement extends GLElement {
    public final String TAG_NAME = "Texture2D";
    public final String LOG_TAG = "Texture2DElement";
    public Texture2D texture;

    private final String mSrc;
    private final Expression mSrcIdExpression;
    private final BitmapProvider mBitmapProvider;
    /**
     * Exists only when the element has a name. It is set to 1 after build and reset to 0 by the
     * next update that uploads pixels.
     */
    public IndexedVariable mChanged;
    private ByteBuffer mBuffer;
    private Bitmap mBitmap;
    /**
     * Set by the last build. update does nothing for .zstc textures because their data was
     * uploaded once in build.
     */
    private boolean isZstc;

    public Texture2DElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        Variables var = root.getContext().mVariables;
        TextFormatter fmr = TextFormatter.fromElement(var, ele, "src", "srcFormat", "srcParas", "srcExp", "srcFormatExp");
        mSrcIdExpression = Expression.build(var, ele.getAttribute("srcid"));
        mSrc = fmr.getText();
        boolean virtual = Boolean.parseBoolean(ele.getAttribute("useVirtualScreen"));
        String srcType = ele.getAttribute("srcType");
        // useVirtualScreen="true" overrides srcType and selects the virtual screen provider.
        mBitmapProvider = BitmapProvider.create(root, virtual ? "VirtualScreen" : srcType);
        mBitmapProvider.init(getSrc());
        if (mHasName) {
            mChanged = new IndexedVariable(mName + ".changed", var, true);
        }
    }

    @Override
    public void build(MglContext context) {
        String src = getSrc();
        if (src == null) {
            return;
        }
        isZstc = src.endsWith(".zstc");
        if (isZstc) {
            TextureParser parser = ZstcParser.create();
            mBuffer = getContext().mResourceManager.getResourceLoader().getByteBuffer(src);
            if (mBuffer == null) {
                return;
            }
            parser.parseFromBuffer(mBuffer);
            texture = Texture2D.Builder.create().width(parser.getWidth()).height(parser.getHeight())
                    .format(parser.getTextureFormat()).build(context);
            // Compressed data goes in at level 0 only here; nothing later refreshes it.
            texture.setDataFromParser(0, parser);
            texture.setWrapMod(Texture.TextureWrapMod.CLAMP_TO_EDGE);
        } else {
            BitmapProvider.VersionedBitmap bitmap = mBitmapProvider.getBitmap(src, true, -1, -1);
            if (bitmap == null) {
                return;
            }
            mBitmap = bitmap.getBitmap();
            if (mBitmap == null) {
                return;
            }
            // Sized to the bitmap's byte count so update can copy every pixel. The texture is
            // created without data and only gets pixels in update.
            mBuffer = ByteBuffer.allocate(mBitmap.getByteCount());
            texture = Texture2D.Builder.create().width(mBitmap.getWidth()).height(mBitmap.getHeight())
                    .format(Texture.TextureFormat.RGBA8).build(context);
        }
        if (mChanged != null) {
            mChanged.set(1.0);
        }
    }

    public void finish() {
        if (mBitmapProvider != null) {
            mBitmapProvider.finish();
        }
        mBuffer = null;
        mBitmap = null;
    }

    public final String getSrc() {
        if (mSrc != null && mSrcIdExpression != null) {
            // The srcid value is truncated to a long before it becomes the suffix, so 3.7 gives
            // "3".
            return Utils.addFileNameSuffix(mSrc, String.valueOf((long) mSrcIdExpression.evaluate()));
        }
        return mSrc;
    }

    @Override
    public void update() {
        if (isZstc) {
            return;
        }
        if (texture == null || mBitmap == null) {
            return;
        }
        // copyPixelsToBuffer moves the buffer position to the end. The rewind sets it back to 0 so
        // the upload reads from the first pixel.
        mBitmap.copyPixelsToBuffer(mBuffer);
        mBuffer.rewind();
        texture.setDataFromBuffer(0, mBuffer);
        if (mChanged != null && mChanged.getDouble() > 0) {
            mChanged.set(0.0);
        }
    }
}
