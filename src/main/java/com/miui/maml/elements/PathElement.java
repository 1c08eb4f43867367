package com.miui.maml.elements;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import androidx.core.graphics.PathParser;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.util.MamlLog;

import org.w3c.dom.Element;

/**
 * Renders a path built from SVG-style path data, either static ("pathData")
 * or evaluated from an expression each tick ("pathDataExp").
 *
 * XML usage:
 * <pre>
 *   &lt;Path pathData="M 50 50 L 200 50 C 120 100 80 80 50 200 Z"/>
 * </pre>
 */
public class PathElement extends GeometryScreenElement {

    private static final String LOG_TAG = "MAML_PathElement";
    public static final String TAG_NAME = "Path";

    private Expression mPathDataExp;
    private String mLastPathDataValue;
    private Path mPathRaw;
    private Path mPath;
    private String mPathData;
    private Path.FillType mFillType;

    private Matrix mScaleMatrix = new Matrix();
    private float mLastScale = 1.0f;

    public PathElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        mFillType = Path.FillType.WINDING;
        mPathData = getAttr(ele, "pathData");
        String pathDataExp = getAttr(ele, "pathDataExp");
        if (!TextUtils.isEmpty(pathDataExp)) {
            mPathDataExp = Expression.build(getVariables(), pathDataExp);
        }
        setFillType(getAttr(ele, "fillType"));
    }

    private void setFillType(String fillType) {
        if (TextUtils.isEmpty(fillType)) {
            return;
        }
        // Any non-empty value other than the even-odd spellings falls back to WINDING, and
        // matching ignores case.
        mFillType = Path.FillType.WINDING;
        if ("evenOdd".equalsIgnoreCase(fillType) || "even-odd".equalsIgnoreCase(fillType)) {
            mFillType = Path.FillType.EVEN_ODD;
        } else if ("winding".equalsIgnoreCase(fillType)) {
            mFillType = Path.FillType.WINDING;
        }
    }

    /**
     * Parse a pathData string into an Android Path.
     *
     * @param pathData SVG-style path command string
     * @return constructed Android Path, or null if parsing fails
     */
    public static Path parsePath(String pathData) {
        if (TextUtils.isEmpty(pathData)) {
            return null;
        }
        try {
            return PathParser.createPathFromPathData(pathData);
        } catch (Exception e) {
            MamlLog.e(LOG_TAG, "Failed to parse path data: " + pathData, e);
            return null;
        }
    }

    /**
     * Apply pathData commands into an existing Android Path via PathParser.
     *
     * @param out      target Android Path (commands are appended to it)
     * @param pathData SVG-style path command string
     * @return true if parsing succeeded
     */
    public static boolean parsePathInto(Path out, String pathData) {
        // Appends to out rather than replacing it, so callers reset out first when they want only
        // these commands.
        if (out == null || TextUtils.isEmpty(pathData)) {
            return false;
        }
        try {
            PathParser.PathDataNode[] commands = PathParser.createNodesFromPathData(pathData);
            // An empty command list counts as failure and leaves out unchanged.
            if (commands == null || commands.length <= 0)
                return false;
            PathParser.PathDataNode.nodesToPath(commands, out);
            return true;
        } catch (Exception e) {
            MamlLog.e(LOG_TAG, "Failed to parse path data: " + pathData, e);
            return false;
        }
    }

    @Override
    public void doTick(long currentTime) {
        super.doTick(currentTime);
        boolean pathDataChanged = false;
        if (mPathDataExp != null) {
            String val = mPathDataExp.evaluateStr();
            // A null result or the same string as last tick skips reparsing, so the previously
            // built path stays in use.
            if (val != null && !val.equals(mLastPathDataValue)) {
                mLastPathDataValue = val;
                // The raw path is reused and emptied rather than reallocated, because
                // parsePathInto appends to whatever it is given.
                if (mPathRaw != null) {
                    mPathRaw.reset();
                } else {
                    mPathRaw = new Path();
                }
                if (parsePathInto(mPathRaw, val)) {
                    mPathRaw.setFillType(mFillType);
                    pathDataChanged = true;
                } else {
                    MamlLog.e(LOG_TAG, "Failed to parse dynamic pathData: " + val);
                    // On a failed parse the raw path is left empty, but pathDataChanged stays
                    // false, so an already built scaled path is not rebuilt from it this tick.
                    mPathRaw.reset();
                }
            }
        }
        float currentScale = mRoot.getScale();
        // The scaled path is built when it does not exist yet, and rebuilt only when the source
        // changed or the root scale differs from the one last applied; mLastScale starts at 1.0.
        if (mPathRaw != null && (pathDataChanged || mPath == null || currentScale != mLastScale)) {
            if (mPath != null) {
                mPath.reset();
            } else {
                mPath = new Path();
            }
            // Scaling is uniform on both axes; with scale 2.0 the point (50, 50) becomes (100,
            // 100) in mPath, while mPathRaw keeps the unscaled coordinates.
            if (currentScale != 1.0f) {
                mScaleMatrix.reset();
                mScaleMatrix.setScale(currentScale, currentScale);
                mPathRaw.transform(mScaleMatrix, mPath);
            } else {
                mPath.set(mPathRaw);
            }
            // The fill type is set again on the rebuilt path, since a reset path does not carry
            // the raw path's fill type here.
            mPath.setFillType(mFillType);
            mLastScale = currentScale;
        }
    }

    @Override
    public void init() {
        super.init();
        // A pathDataExp takes precedence, so pathData is ignored whenever an expression is
        // present.
        if (!TextUtils.isEmpty(mPathData) && mPathDataExp == null) {
            mPathRaw = parsePath(mPathData);
            if (mPathRaw != null) {
                mPathRaw.setFillType(mFillType);
            } else {
                MamlLog.e(LOG_TAG, "Failed to parse static pathData: " + mPathData);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mPath != null) {
            mPath.reset();
            mPath = null;
        }
        if (mPathRaw != null) {
            mPathRaw.reset();
            mPathRaw = null;
        }
        // Clearing the cached string makes a later tick after finish rebuild the path from
        // scratch.
        mLastPathDataValue = null;
    }

    @Override
    public void onDraw(Canvas canvas, DrawMode mode) {
        if (mPath != null && mPaint != null) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public void onVisibilityChange(boolean visibility) {
        super.onVisibilityChange(visibility);
        // Forgetting the last value when hidden makes the next tick reparse even if the expression
        // yields the same string.
        if (!visibility) {
            if (mPathDataExp != null) {
                mLastPathDataValue = null;
            }
        }
    }
}
