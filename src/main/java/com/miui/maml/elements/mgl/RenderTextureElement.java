/*
 * Creates an offscreen mgl2 render texture from a RenderTexture node. The constructor calls init,
 * which turns the attributes into width and height expressions, an attachment point, a color
 * format, a level count, an optional depth attachment and a wrap mode. build then evaluates the
 * sizes and creates the texture with a given MglContext. resize re-evaluates the expressions
 * later, so the texture can follow changing variables.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.util.MamlLog;
import com.miui.maml.util.Utils;

import miuix.mgl2.MglContext;
import miuix.mgl2.RenderTexture;
import miuix.mgl2.Texture;

import org.w3c.dom.Element;

public class RenderTextureElement extends GLElement {

    public final String TAG_NAME = "RenderTexture";
    public final String LOG_TAG = "RenderTextureElement";
    /**
     * Null until build runs; RenderPassElement reads it directly and skips a pass whose target is
     * still null.
     */
    public RenderTexture texture;
    private Expression mHeightExp;
    private RenderTexture.ColorFormat mColorFormat = RenderTexture.ColorFormat.RGB8;
    private RenderTexture.AttachmentPoint mEnable = RenderTexture.AttachmentPoint.COLOR;
    /**
     * Level count for the color attachment, from the levels attribute with 1 as the default.
     */
    private int mLevels = 1;

    private boolean mDepth = false;
    private Texture.TextureWrapMod mWrapMod;
    private Expression mWidthExp;

    public RenderTextureElement(Element node, ScreenElementRoot r) {
        super(node, r);
        init();
    }

    @Override
    public void build(MglContext glContext) {
        RenderTexture.Builder builder = new RenderTexture.Builder();
        // A dimension whose expression is null stays 1. The cast truncates, e.g. an evaluated
        // width of 99.7 becomes 99; unlike resize, build applies no minimum of 1.
        int width = 1;
        int height = 1;
        if (mWidthExp != null) {
            width = (int) mWidthExp.evaluate();
        }
        if (mHeightExp != null) {
            height = (int) mHeightExp.evaluate();
        }
        // Whatever attachment point enable selected, the color attachment is set samplable and
        // given the level count.
        builder.width(width).
               height(height)
               .enable(mEnable)
               .levels(RenderTexture.AttachmentPoint.COLOR, mLevels)
               .samplable(RenderTexture.AttachmentPoint.COLOR, true)
               .colorFormat(mColorFormat);

        if (mDepth) {
            // The optional depth attachment uses a 16-bit format and is set neither samplable nor
            // storable.
            builder.enable(RenderTexture.AttachmentPoint.DEPTH)
                    .samplable(RenderTexture.AttachmentPoint.DEPTH, false)
                    .storable(RenderTexture.AttachmentPoint.DEPTH, false)
                    .depthFormat(RenderTexture.DepthFormat.DEPTH_16);
        }
        texture = builder.build(glContext);
        // Without a wrapMod attribute the texture keeps the library's default wrap mode.
        if (mWrapMod != null) {
            texture.setWrapMod(mWrapMod);
        }
    }

    @Override
    public void init() {
        mWidthExp = Expression.build(mRoot.getVariables(), mNode.getAttribute("width"));
        mHeightExp = Expression.build(mRoot.getVariables(), mNode.getAttribute("height"));

        String enable = mNode.getAttribute("enable");

        mName = mNode.getAttribute("name");
        String format = mNode.getAttribute("colorFormat");

        // An empty or unknown enable value selects COLOR.
        switch (enable) {
            case "color0":
                mEnable = RenderTexture.AttachmentPoint.COLOR0;
                break;
            case "color1":
                mEnable = RenderTexture.AttachmentPoint.COLOR1;
                break;
            case "color2":
                mEnable = RenderTexture.AttachmentPoint.COLOR2;
                break;
            case "color3":
                mEnable = RenderTexture.AttachmentPoint.COLOR3;
                break;
            case "color4":
                mEnable = RenderTexture.AttachmentPoint.COLOR4;
                break;
            case "color5":
                mEnable = RenderTexture.AttachmentPoint.COLOR5;
                break;
            case "color6":
                mEnable = RenderTexture.AttachmentPoint.COLOR6;
                break;
            case "color7":
                mEnable = RenderTexture.AttachmentPoint.COLOR7;
                break;
            case "depth":
                mEnable = RenderTexture.AttachmentPoint.DEPTH;
                break;
            case "depth_stencil":
                mEnable = RenderTexture.AttachmentPoint.DEPTH_STENCIL;
                break;
            default:
                mEnable = RenderTexture.AttachmentPoint.COLOR;
                break;
        }
        // An empty or unknown colorFormat gives RGB8.
        switch (format) {
            case "rgba16f":
                mColorFormat = RenderTexture.ColorFormat.RGBA16F;
                break;
            case "rgba8":
                mColorFormat = RenderTexture.ColorFormat.RGBA8;
                break;
            case "r8":
                mColorFormat = RenderTexture.ColorFormat.R8;
                break;
            default:
                mColorFormat = RenderTexture.ColorFormat.RGB8;
                break;
        }
        this.mLevels = Utils.getAttrAsInt(mNode, "levels", 1);
        String depth = mNode.getAttribute( "depth");
        if (depth != null && !depth.isEmpty()) {
            try {
                // True only for "true" ignoring case; any other text leaves depth off.
                mDepth = Boolean.parseBoolean(depth);
            } catch (final NumberFormatException ex) {
                MamlLog.e(LOG_TAG, "Invalid depth attribute: " + depth, ex);
            }
        }
        String mod = mNode.getAttribute("wrapMod");
        if (!mod.isEmpty()) {
            switch (mod) {
                case "repeat":
                    mWrapMod = Texture.TextureWrapMod.REPEAT;
                    break;
                case "mirrored_repeat":
                    mWrapMod = Texture.TextureWrapMod.MIRRORED_REPEAT;
                    break;
                // Any non-empty value other than the two repeat modes gives CLAMP_TO_EDGE.
                default:
                    mWrapMod = Texture.TextureWrapMod.CLAMP_TO_EDGE;
                    break;
            }
        }
    }

    public void resize() {
        // Does nothing unless both expressions exist, and needs the texture from build. Each side
        // is clamped to at least 1, e.g. a height evaluating to 0 or -5 becomes 1.
        if (mWidthExp != null && mHeightExp != null) {
            int width = (int) mWidthExp.evaluate();
            int height = (int) mHeightExp.evaluate();
            texture.resize(Math.max(width, 1), Math.max(height, 1));
        }
    }


}
