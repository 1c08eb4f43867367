/*
 * Samples a bitmap from a named image element, computes a main color and optionally a palette
 * color from it with MiPalette, and writes the results into variables declared under the binder's
 * node. startQuery, reached through refresh, evaluates the attribute expressions into an immutable
 * TaskParams, cancels any earlier task and runs a PaletteTask on a local executor. The task
 * computes colors on a worker thread, then hands a ColorResult back through setColorResults. That
 * method matches each color key against each variable's bindFrom or column name and also fills a
 * matching "Hex" variable. MiPalette setup happens once per process behind a shared flag and lock,
 * and pause and finish cancel the running task.
 */
package com.miui.maml.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.elements.BitmapProvider;
import com.miui.maml.elements.ImageScreenElement;
import com.miui.maml.elements.ScreenElement;
import com.miui.maml.util.ExecutorHelper;
import com.miui.maml.util.MamlLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import miuix.mipalette.MiPalette;
import miuix.mipalette.PaletteMode;

import org.w3c.dom.Element;

public class MiPaletteBinder extends VariableBinder {

    public static final String TAG_NAME = "MiPaletteBinder";
    private static final String LOG_TAG = TAG_NAME;

    // Static initialization flag - shared across all instances
    private static final AtomicBoolean sGlobalInitialized = new AtomicBoolean(false);
    private static final Object sInitLock = new Object();

    /**
     * Weak so the binder does not keep a task alive; it is used only to cancel the most recent
     * task and is nulled once cancelled or when scheduling throws.
     */
    private volatile WeakReference<PaletteTask> mCurrentTaskRef;

    /**
     * Evaluates to the name of the element whose bitmap is sampled.
     */
    private Expression mImageName;
    /**
     * Expected as left, top, right, bottom; with fewer than four entries the whole bitmap is
     * sampled.
     */
    private Expression[] mSamplingBoundsExp;
    private Expression mSchemeExp;
    private Expression mToneIndexExp;
    /**
     * A nonzero preset lets the palette action skip bitmap sampling entirely.
     */
    private Expression mMainColorExp;
    private int mPickActionType = PickActionType.ACTION_GET_MAIN_COLOR;

    /**
     * Snapshot of evaluated expressions, built on the calling thread so the background task never
     * evaluates expressions itself.
     */
    public static class TaskParams {
        public final Bitmap bitmap;
        public final Rect samplingBounds;
        public final int mainColor;
        public final int actionType;
        public final String scheme;
        public final int toneIndex;

        private TaskParams(Builder builder) {
            this.mainColor = builder.mainColor;
            this.bitmap = builder.bitmap;
            this.actionType = builder.actionType;
            this.samplingBounds = builder.samplingBounds;
            this.scheme = builder.scheme;
            this.toneIndex = builder.toneIndex;
        }

        public static Builder builder() {
            return new Builder();
        }

        public boolean isBitmapValid() {
            return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
        }

        /**
         * Zero means no main color was supplied, so a preset of 0 is treated the same as none.
         */
        public boolean isMainColorValid() {
            return mainColor != 0;
        }

        public static class Builder {
            private Bitmap bitmap;
            private int mainColor = 0;
            private int actionType = PickActionType.ACTION_GET_MAIN_COLOR;
            private Rect samplingBounds;
            private String scheme;
            /**
             * -1 marks the tone as unset; prepareTaskParams replaces it with a non-negative value
             * for the palette action.
             */
            private int toneIndex = -1;

            public Builder bitmap(Bitmap bitmap) {
                this.bitmap = bitmap;
                return this;
            }

            public Builder mainColor(int mainColor) {
                this.mainColor = mainColor;
                return this;
            }

            public Builder actionType(int actionType) {
                this.actionType = actionType;
                return this;
            }

            public Builder samplingBounds(Rect samplingBounds) {
                this.samplingBounds = samplingBounds;
                return this;
            }

            public Builder scheme(String scheme) {
                this.scheme = scheme;
                return this;
            }

            public Builder toneIndex(int toneIndex) {
                this.toneIndex = toneIndex;
                return this;
            }

            /**
             * Lets prepareTaskParams decide before build whether a bitmap must be attached.
             */
            public boolean isMainColorValid() {
                return mainColor != 0;
            }

            public TaskParams build() {
                return new TaskParams(this);
            }
        }
    }

    /**
     * The keys "mainColor" and "paletteColor" double as the variable names that setColorResults
     * looks up.
     */
    public static class ColorResult {
        private static final String PALETTE_COLOR = "paletteColor";
        private static final String MAIN_COLOR = "mainColor";

        private final Map<String, Integer> mColors;

        private ColorResult() {
            mColors = new HashMap<>();
        }

        public static ColorResult create() {
            return new ColorResult();
        }

        public ColorResult setPaletteColor(int color) {
            mColors.put(PALETTE_COLOR, color);
            return this;
        }

        public ColorResult setMainColor(int color) {
            mColors.put(MAIN_COLOR, color);
            return this;
        }

        public int getColor(String type, int defaultValue) {
            return mColors.getOrDefault(type, defaultValue);
        }

        /**
         * Returns the map's own key set, in HashMap order, which is not fixed.
         */
        public Set<String> getColorTypes() {
            return mColors.keySet();
        }

        public boolean hasColor(String type) {
            return mColors.containsKey(type);
        }

        public boolean isEmpty() {
            return mColors.isEmpty();
        }
    }

    public static class Variable extends VariableBinder.Variable {
        public String mBinderVar;

        public Variable(Element node, Variables vars) {
            super(node, vars);
            // bindFrom takes precedence; column is read only when bindFrom is absent or empty, and
            // the chosen name is what getMiPaletteVariable compares against color keys.
            mBinderVar = node.getAttribute("bindFrom");
            if (mBinderVar.isEmpty()) {
                mBinderVar = node.getAttribute("column");
            }
        }

        public Variable(String name, String binderVar, Variables vars) {
            super(name, binderVar, vars);
        }

        @Override
        public int parseType(String value) {
            return super.parseType(value);
        }

    }

    /**
     * Integer codes stored in mPickActionType; setActionType maps the XML strings onto them.
     */
    public static class PickActionType {
        public static final int ACTION_GET_MAIN_COLOR = 0;
        public static final int ACTION_GET_PALETTE_COLOR = 1;

        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {}
    }

    /**
     * Holds the binder weakly so a pending task does not keep a discarded binder reachable; both
     * the background and completion steps stop when it is gone or finished.
     */
    public static class PaletteTask extends AsyncTask<Void, Void, ColorResult> {

        private final WeakReference<MiPaletteBinder> mBinderRef;
        private final TaskParams mParams;
        private String mErrorMessage;

        public PaletteTask(MiPaletteBinder binder, TaskParams params) {
            mBinderRef = new WeakReference<>(binder);
            mParams = params;
        }

        @Override
        public ColorResult doInBackground(Void... voids) {
            final MiPaletteBinder binder = mBinderRef.get();
            if (binder == null || binder.mFinished) {
                MamlLog.w(LOG_TAG, "Binder is null or finished, cancelling task");
                return null;
            }

            try {
                // Runs on the worker thread before the first MiPalette call; a failed init is only
                // logged, and the later MiPalette call decides the outcome.
                binder.ensureGlobalInit();
                // Checked after init because init may wait on the lock while pause or finish
                // cancels this task.
                if (isCancelled()) {
                    return null;
                }

                switch (mParams.actionType) {
                    case PickActionType.ACTION_GET_MAIN_COLOR:
                        int mainColor = getMainColorSync(mParams.bitmap, mParams.samplingBounds);
                        return ColorResult.create().setMainColor(mainColor);

                    case PickActionType.ACTION_GET_PALETTE_COLOR:
                        return getPaletteColorWithMainColor(mParams);

                    default:
                        // Routed into the catch below so an unknown code ends like any other
                        // failure, with a null result and mErrorMessage set.
                        throw new Exception("Unknown action type: " + mParams.actionType);
                }
            } catch (Exception e) {
                mErrorMessage = "Task failed: " + e.toString();
                MamlLog.e(LOG_TAG, mErrorMessage, e);
                return null;
            }
        }

        private int getMainColorSync(Bitmap bitmap, Rect samplingBounds) {
            // With bounds only the rectangle is sampled; otherwise the whole bitmap goes through
            // getMainColorHCT.
            if (samplingBounds != null) {
                return MiPalette.getMainColorRect(bitmap, samplingBounds);
            } else {
                return MiPalette.getMainColorHCT(bitmap);
            }
        }

        private ColorResult getPaletteColorWithMainColor(TaskParams params) throws Exception {
            int mainColor = params.mainColor;

            // Without a preset, the main color comes from the bitmap prepareTaskParams attached
            // for exactly this case; a sampled 0 counts as failure since 0 also means unset.
            if (!params.isMainColorValid()) {
                mainColor = getMainColorSync(params.bitmap, params.samplingBounds);
                if (mainColor == 0) {
                    throw new Exception("Failed to get main color for palette");
                }
            }

            int paletteColor = MiPalette.getPaletteColor(mainColor, params.scheme, params.toneIndex);

            // Both colors are returned, so the palette action also refreshes the main color
            // variables; with a preset 0xFF3366CC the result holds mainColor 0xFF3366CC and
            // MiPalette's paletteColor.
            return ColorResult.create().setMainColor(mainColor).setPaletteColor(paletteColor);
        }

        @Override
        public void onPostExecute(ColorResult result) {
            final MiPaletteBinder binder = mBinderRef.get();
            // Checked again because the binder may have finished while the background step ran.
            if (binder == null || binder.mFinished) {
                MamlLog.w(LOG_TAG, "Binder is null or finished in onPostExecute");
                return;
            }

            if (result != null) {
                binder.setColorResults(result);
            } else if (mErrorMessage != null) {
                MamlLog.e(LOG_TAG, "Palette task failed: " + mErrorMessage);
            }

            // Reached on success and on failure alike, so each completed task ends its update.
            binder.onUpdateComplete();
        }

        @Override
        public void onCancelled() {
            // A cancelled task gets this callback instead of onPostExecute, so onUpdateComplete is
            // not called for it.
            MamlLog.d(LOG_TAG, "Palette task was cancelled");
        }
    }


    public MiPaletteBinder(Element node, ScreenElementRoot root) {
        super(node, root);

        loadVariables(node);

        String actionType = node.getAttribute("actionType");

        Variables vars = getVariables();
        mImageName = Expression.build(vars, node.getAttribute("imageName"));
        mSamplingBoundsExp = Expression.buildMultiple(vars, node.getAttribute("samplingBounds"));
        mSchemeExp = Expression.build(vars, node.getAttribute("scheme"));
        mToneIndexExp = Expression.build(vars, node.getAttribute("toneIndex"));
        mMainColorExp = Expression.build(vars, node.getAttribute("mainColor"));

        // Parsed last; an empty or unknown value falls back to the main color action.
        setActionType(actionType);
    }

    @Override
    public Variable onLoadVariable(Element node) {
        // Makes loadVariables produce the Variable subclass that getMiPaletteVariable casts to.
        return new Variable(node, getContext().mVariables);
    }

    private void cancelCurrentTask() {
        if (mCurrentTaskRef != null) {
            PaletteTask task = mCurrentTaskRef.get();
            // cancel(true) may interrupt the worker; the reference is dropped either way, so a
            // second call does nothing.
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
                MamlLog.d(LOG_TAG, "Cancelled previous palette task");
            }
            mCurrentTaskRef = null;
        }
    }

    /**
     * Double-checked: the unlocked read skips the lock after success, and the locked read stops
     * two tasks initialising at once.
     */
    private void ensureGlobalInit() {
        if (!sGlobalInitialized.get()) {
            synchronized (sInitLock) {
                if (!sGlobalInitialized.get()) {
                    try {
                        MiPalette.init();
                        MiPalette.setMode(PaletteMode.MODE_PRESION);
                        sGlobalInitialized.set(true);
                        MamlLog.d(LOG_TAG, "MiPalette initialized successfully");
                    } catch (Exception e) {
                        MamlLog.e(LOG_TAG, "Failed to initialize MiPalette: " + e.toString());
                    }
                }
            }
        }
    }

    private Bitmap getBitmapDirectly() {
        if (mImageName == null) {
            MamlLog.w(LOG_TAG, "Image name expression is null");
            return null;
        }

        String imageNameStr = mImageName.evaluateStr();
        if (TextUtils.isEmpty(imageNameStr)) {
            MamlLog.w(LOG_TAG, "Image name is empty");
            return null;
        }

        // Anything other than an ImageScreenElement under that name yields null.
        ScreenElement element = mRoot.findElement(imageNameStr);

        if (!(element instanceof ImageScreenElement)) {
            MamlLog.w(LOG_TAG, "No ImageScreenElement found for: " + imageNameStr);
            return null;
        }

        ImageScreenElement imageElement = (ImageScreenElement) element;
        BitmapProvider.VersionedBitmap vb = imageElement.getBitmap("");

        // A missing, recycled or zero-sized bitmap gives null, which startQuery reports as a
        // failed update.
        if (vb == null || vb.getBitmap() == null || vb.getBitmap().isRecycled()) {
            return null;
        }

        Bitmap bitmap = vb.getBitmap();

        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            return bitmap;
        } else {
            return null;
        }
    }

    private String getHexColor(int color) {
        // Eight hex digits including alpha: 0xFF3366CC becomes "#FF3366CC" and 0x80000000 becomes
        // "#80000000".
        return String.format("#%08X", color);
    }

    private Variable getMiPaletteVariable(String name) {
        if (mVariables == null) {
            return null;
        }

        // Linear scan over the loaded variables; the first match wins when names repeat, and the
        // cast relies on onLoadVariable having created every entry.
        for (VariableBinder.Variable var : mVariables) {
            Variable miPaletteVar = (Variable) var;
            if (miPaletteVar.mBinderVar.equals(name)) {
                return miPaletteVar;
            }
        }

        return null;
    }

    private Rect getSamplingBounds() {
        // Needs at least four expressions; any extras are ignored.
        if (mSamplingBoundsExp == null || mSamplingBoundsExp.length < 4) {
            return null;
        }
        try {
            // Values are truncated to int, so 10.7 becomes 10.
            int left = (int) mSamplingBoundsExp[0].evaluate();
            int top = (int) mSamplingBoundsExp[1].evaluate();
            int right = (int) mSamplingBoundsExp[2].evaluate();
            int bottom = (int) mSamplingBoundsExp[3].evaluate();

            // Rejects empty, inverted or negative-origin rectangles; (10,10,10,50) fails for zero
            // width, and right and bottom are not compared with the bitmap size here.
            if (left >= right || top >= bottom || left < 0 || top < 0) {
                MamlLog.w(LOG_TAG, "getSamplingBounds: invalid bounds");
                return null;
            }

            return new Rect(left, top, right, bottom);
        } catch (Exception e) {
            MamlLog.e(LOG_TAG, "getSamplingBounds: failed to parse bounds: " + e.toString());
            return null;
        }
    }

    /**
     * Still calls onUpdateComplete, so an update that never starts a task ends the same way as one
     * that does.
     */
    private void onTaskFailed(String reason) {
        MamlLog.e(LOG_TAG, "Palette task completely failed: " + reason);
        onUpdateComplete();
    }

    /**
     * Returns null when a needed bitmap is unavailable, and throws RuntimeException for missing or
     * invalid scheme or toneIndex, which startQuery turns into onTaskFailed.
     */
    private TaskParams prepareTaskParams() {
        TaskParams.Builder params = TaskParams.builder().actionType(mPickActionType);

        if (mMainColorExp != null) {
            params.mainColor((int) mMainColorExp.evaluate());
        }

        // A bitmap is needed for the main color action, and for the palette action only without a
        // nonzero preset: mainColor 0 needs the bitmap, 0xFF3366CC skips it.
        if (mPickActionType == PickActionType.ACTION_GET_MAIN_COLOR ||
                (mPickActionType == PickActionType.ACTION_GET_PALETTE_COLOR && !params.isMainColorValid())) {
            Bitmap bitmap = getBitmapDirectly();
            if (bitmap == null) {
                return null;
            }
            Rect bounds = getSamplingBounds();
            params.bitmap(bitmap).samplingBounds(bounds);
        }

        if (mPickActionType == PickActionType.ACTION_GET_PALETTE_COLOR) {
            if (mSchemeExp == null || mToneIndexExp == null) {
                throw new RuntimeException("Missing required expressions for palette color");
            }

            String scheme = mSchemeExp.evaluateStr();
            int toneIndex = (int) mToneIndexExp.evaluate();

            // Rejected here so the background task never sees an empty scheme or the -1 default.
            if (TextUtils.isEmpty(scheme) || toneIndex < 0) {
                throw new RuntimeException("Invalid scheme or toneIndex: scheme=" + scheme + ", toneIndex=" + toneIndex);
            }
            params.scheme(scheme).toneIndex(toneIndex);
        }

        return params.build();
    }

    private void setActionType(String actionType) {
        if (TextUtils.isEmpty(actionType)) {
            MamlLog.w(LOG_TAG, "actionType is null or empty, using default ACTION_GET_MAIN_COLOR");
            mPickActionType = PickActionType.ACTION_GET_MAIN_COLOR;
            return;
        }

        // Matching is exact and case-sensitive; only these two strings are recognised.
        switch (actionType) {
            case "get_main_color_int":
                mPickActionType = PickActionType.ACTION_GET_MAIN_COLOR;
                break;
            case "get_palette_color_string":
                mPickActionType = PickActionType.ACTION_GET_PALETTE_COLOR;
                break;
            default:
                MamlLog.w(LOG_TAG, "Unknown actionType: " + actionType + ", using default ACTION_GET_MAIN_COLOR");
                mPickActionType = PickActionType.ACTION_GET_MAIN_COLOR;
                break;
        }
    }

    private void setColorResults(ColorResult result) {
        Set<String> colorTypes = result.getColorTypes();
        // Each key present is written, so the main color action sets mainColor and mainColorHex,
        // while the palette action also sets paletteColor and paletteColorHex.
        for (String colorType : colorTypes) {
            int colorValue = result.getColor(colorType, 0);
            toSetColorVariable(colorType, colorValue);
        }
    }

    private void setMiPaletteVariable(String name, Object value) {
        Variable variable = getMiPaletteVariable(name);
        if (variable != null) {
            variable.set(value);
        } else {
            MamlLog.w(LOG_TAG, "setMiPaletteVariable: Variable not found for name: " + name);
        }
    }

    /**
     * Writes the int and its "#AARRGGBB" string to two variables; a missing variable is only
     * logged.
     */
    private void toSetColorVariable(String colorType, int colorValue) {
        setMiPaletteVariable(colorType, colorValue);
        setMiPaletteVariable(colorType + "Hex", getHexColor(colorValue));
    }

    @Override
    public void finish() {
        // Cancelled before super.finish so no pending result lands afterwards; onPostExecute
        // checks mFinished as a second guard.
        cancelCurrentTask();
        super.finish();
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void pause() {
        // resume does not restart the query; the next refresh starts a new one.
        cancelCurrentTask();
        super.pause();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Each refresh launches a new computation, replacing any pending one.
        startQuery();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void startQuery() {
        if (mFinished) return;

        TaskParams params;
        try {
            params = prepareTaskParams();
            if (params == null) {
                String reason = "Bitmap not ready after 1 attempts";
                onTaskFailed(reason);
                return;
            }
            // The previous task is cancelled only once new parameters are ready; if preparation
            // fails, a running task is left to finish and deliver its result.
            cancelCurrentTask();
        } catch (RuntimeException e) {
            onTaskFailed("Parameter preparation failed: " + e.getMessage());
            return;
        }

        try {
            PaletteTask task = new PaletteTask(this, params);
            // Stored before execution so a cancel can reach it at once; cleared below if
            // scheduling throws.
            mCurrentTaskRef = new WeakReference<>(task);

            task.executeOnExecutor(ExecutorHelper.getLocalTaskExecutor());
        } catch (Exception e) {
            mCurrentTaskRef = null;
        }
    }

}
