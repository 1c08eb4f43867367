package miuix.mipalette;

import app.receiver.DispatchTask;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MiPalette is a tool to capture main color from image.
 * All methods are static, so if you want to get main color from image, just call MiPalette.getMainColor(...)
 * <p>
 * Before using MiPalette, you need call MiPalette.init() to initialize MiPalette
 */
public class MiPalette {
    /**
     * Fallback color until setDefaultMainColor replaces it. Returned for a null image or an
     * invalid rect.
     */
    public final static int DEFAULT_MAIN_COLORS = Color.rgb(64, 126, 191);
    /**
     * Important: you need call MiPalette.init() before using MiPalette Tool
     */
    private static final String TAG = "MiPalette_log";
    static {
        // Loaded when the class loads; every native method below needs this library.
        System.loadLibrary("MiMainColor");
    }

    /**
     * Assigned only by init(). The multi-rect methods submit work here, so init() must run before
     * them.
     */
    private static ExecutorService executorService;
    /**
     * Kept in step with the native side by setDefaultMainColor.
     */
    private static int defaultColor = DEFAULT_MAIN_COLORS;

    /**
     * we should compress scale of bitmap before get main color
     * See detail in: getPixels(...)
     */
    static int MAX_AREA = 112 * 112;  // 复用内存
    /**
     * One buffer shared by every call. getPixels scales images to about MAX_AREA pixels, but ceil
     * rounding can go slightly over. For example, 4000x3000 gives ratio 0.03233 and 130x97 = 12610
     * > 12544, so the buffer holds twice MAX_AREA.
     */
    static int[] pixels = new int[MAX_AREA * 2];


    /**
     * get the brightness of image
     *
     * @return brightness value
     */
    public static int getBrightness(Bitmap image) {
        if (image == null) return 0;
        // The returned bitmap may be the scaled one, and its size is what describes the data now
        // in pixels.
        image = getPixels(pixels, image, null);
        return getBrightness(pixels, image.getWidth(), image.getHeight());
    }

    /**
     * get bitmap's brightness in rect
     *
     * @return brightness value, 0 if the image is null or the rect is invalid
     */
    public static int getBrightnessRect(Bitmap image, Rect rect) {
        if (image == null) return 0;
        if (!isRectValid(rect, image)) {
            return 0;
        }
        int[] borders = new int[4];
        List<Rect> listRect = new ArrayList<>();
        // The copy is scaled in place by getPixels, so the caller's rect is left unchanged.
        listRect.add(new Rect(rect));
        image = getPixels(pixels, image, listRect);
        // Native layout is left, top, width, height, in scaled coordinates.
        borders[0] = listRect.get(0).left;
        borders[1] = listRect.get(0).top;
        borders[2] = listRect.get(0).width();
        borders[3] = listRect.get(0).height();

        return getBrightnessRect(pixels, image.getWidth(), image.getHeight(), borders);
    }

    /**
     * get brightness of Bitmap, using HCT algorithm
     *
     * @param image The scale of src does not need to be compressed
     * @return brightness value
     */
    public static int getHCTBrightness(Bitmap image) {
        if (image == null) return 0;
        image = getPixels(pixels, image, null);
        return nGetHCTBrightness(pixels, image.getWidth(), image.getHeight());
    }

    /**
     * get main color of Bitmap, using hct algorithm
     *
     * @param src The scale of src does not need to be compressed
     * @return color value integer
     */
    public static int getMainColorHCT(Bitmap src) {
        if (src == null) {
            return defaultColor;
        }

        src = getPixels(pixels, src, null);
        return getMainColorHCT(pixels, src.getWidth(), src.getHeight());
    }

    /**
     * get main color of Bitmap, using HSV algorithm
     *
     * @param image The scale of src does not need to be compressed
     * @return color value integer
     */
    public static int getMainColorHSV(Bitmap image) {
        if (image == null) {
            return defaultColor;
        }

        image = getPixels(pixels, image, null);
        return getMainColorHSV(pixels, image.getWidth(), image.getHeight());
    }

    /**
     * get bitmap's main color in rects, different rect may have different main color
     * internal will use multithreading to parallel calculate
     *
     * @return Array of color values
     */
    public static List<Integer> getMainColorMultiRect(Bitmap image, List<Rect> listRect) {
        // Every slot starts as defaultColor so tasks can set by index. A null image returns all
        // defaults. With an empty list the latch starts at zero and await returns at once.
        final int N = listRect.size();
        ArrayList<Integer> listColor = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            listColor.add(defaultColor);
        }

        if (image != null) {
            try {
                CountDownLatch latch = new CountDownLatch(N);
                for (int i = 0; i < N; i++) {
                    // One task per rect, each counting the latch down once.
                    executorService.execute(new ColorRectTask(image, listRect, i, listColor, latch, 0));
                }
                // Blocks the caller until every task has counted down. On interrupt the list is
                // returned with whatever has been written so far.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        return listColor;
    }

    /**
     * get bitmap's main color in rects, different rect may have different main color
     * internal will use multiple threads to parallel calculate
     *
     * @return Array of color values
     */
    public static Vector<Integer> getMainColorMultiRect(Bitmap image, Vector<Rect> vectorRect) {
        final int N = vectorRect.size();
        Vector<Integer> vectorColor = new Vector<>();
        for (int i = 0; i < N; i++) {
            vectorColor.add(defaultColor);
        }

        if (image != null) {
            try {
                CountDownLatch latch = new CountDownLatch(N);
                for (int i = 0; i < N; i++) {
                    // Kind 1 makes the task treat both collections as Vectors.
                    executorService.execute(new ColorRectTask(image, vectorRect, i, vectorColor, latch, 1));
                }
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        return vectorColor;
    }

    public static Map<String, Integer> getMainColorMultiRect(Bitmap image, Map<String, Rect> mapRect) {
        final int N = mapRect.size();
        // Each key starts at defaultColor and is returned as is when the image is null.
        HashMap<String, Integer> mapColor = new HashMap<>();
        Iterator<Map.Entry<String, Rect>> it = mapRect.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Rect> entry = it.next();
            mapColor.put(entry.getKey(), defaultColor);
        }

        if (image != null) {
            try {
                CountDownLatch latch = new CountDownLatch(N);
                it = mapRect.entrySet().iterator();
                while (it.hasNext()) {
                    // Returns only after the latch, sized to the map, reaches zero.
                    executorService.execute(new DispatchTask(image, it.next(), mapColor, latch));
                }
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return mapColor;
    }

    /**
     * get bitmap's main color in rect
     *
     * @return color value integer
     */
    public static int getMainColorRect(Bitmap image, Rect rect) {
        if (image == null) {
            return defaultColor;
        }
        if (!isRectValid(rect, image)) {
            return defaultColor;
        }

        List<Rect> listRect = new ArrayList<>();
        int[] borders = new int[4];
        listRect.add(new Rect(rect));
        image = getPixels(pixels, image, listRect);
        borders[0] = listRect.get(0).left;
        borders[1] = listRect.get(0).top;
        borders[2] = listRect.get(0).width();
        borders[3] = listRect.get(0).height();

        return getMainColorRect(pixels, image.getWidth(), image.getHeight(), borders);
    }

    /**
     * get Multiple main colors of Bitmap, using HSV algorithm
     *
     * @param image  The scale of src does not need to be compressed
     * @param borders receives the main colors, its length is the number of colors requested
     */
    public static void getMainColorsHSV(Bitmap image, int[] borders) {
        if (image == null || borders == null) {
            return;
        }

        image = getPixels(pixels, image, null);
        // Its length tells native code how many colors to write into it.
        getMainColorsHSV(pixels, image.getWidth(), image.getHeight(), borders, borders.length);
    }

    /**
     * 初始化各种各样的东西
     */
    public static void init() {
        // Each call to init() creates a new pool.
        executorService = Executors.newCachedThreadPool();
        // Default tone and chroma thresholds.
        init(20, 20);
    }

    /**
     * 用HCT算法计算范围矩形内的亮度
     *
     * @param image 无需压缩原图
     * @param rect  范围矩形
     * @return 亮度值
     */
    public static int getHCTBrightness(Bitmap image, Rect rect) {
        if (image == null) return 0;
        if (!isRectValid(rect, image)) {
            return 0;
        }
        List<Rect> listRect = new ArrayList<>();
        listRect.add(new Rect(rect));
        // The crop happens here, so the buffer holds only the rect's pixels and the whole cut
        // image is measured.
        Bitmap cutImage = Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
        image = getPixels(pixels, cutImage, listRect);
        return nGetHCTBrightness(pixels, image.getWidth(), image.getHeight());
    }

    /**
     * init MiPalette
     *
     * @param tone_threshold 作为参数调整，物理层面即滤去极亮与极暗的像素
     * @param chromaThreshold 作为参数调整，物理层面即滤去低纯度（接近无色）的颜色
     */
    public static void init(int tone_threshold, int chromaThreshold) {
        // set parameter
        nSetToneThreshold(tone_threshold);
        nSetChromaThreshold(chromaThreshold);

        // Rebuilt on every init. Maps palette type names to the level index used by
        // getPaletteColor.
        map.clear();
        map.put("primary", 0);
        map.put("secondary", 1);
        map.put("tertiary", 2);
        map.put("neutral", 3);
        map.put("neutral-variant", 4);
        // Runs after the thresholds are pushed to native code.
        init_module();
    }

    /**
     * get bitmap's main color in rect
     *
     * @return color value integer
     */
    public static int getMainColorHSV(Bitmap image, Rect rect) {
        if (image == null) {
            return defaultColor;
        }
        if (!isRectValid(rect, image)) {
            return defaultColor;
        }
        List<Rect> rectList = new ArrayList<>();
        rectList.add(new Rect(rect));
        // Cropped first, so the whole-image HSV path measures only the rect.
        Bitmap cutImage = Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
        image = getPixels(pixels, cutImage, null);
        return getMainColorHSV(pixels, image.getWidth(), image.getHeight());
    }

    /**
     * 取主体色，使用HCT算法
     *
     * @param src 原图
     */
    public static int getMainColor(Bitmap src) {
        return getMainColorHCT(src);
    }

    /**
     * Color.RGB的整型值转HCT的浮点值
     *
     * @param argb 颜色的ARGB值
     * @return 浮点数组
     */
    public static float[] getHCTColor(int argb) {
        return nGetHCTColor(argb);
    }

    public static void setDefaultMainColor(int color) {
        defaultColor = color;
        // Keeps the Java fallback and the native fallback the same.
        nSetDefaultColor(defaultColor);
    }

    /**
     * 取色模式
     */
    public static void setMode(PaletteMode mode) {
        nSetMode(mode.value);
    }

    /**
     * 选择是否取色的时候进行平滑
     */
    public static void setSmooth(boolean value) {
        nSetSmooth(value);
    }

    public static void setToneThreshold(int toneThreshold) {
        nSetToneThreshold(toneThreshold);
    }

    public static void setChromaThreshold(int threshold) {
        nSetChromaThreshold(threshold);
    }

    public static int getPaletteColor(int kind, String type, int tone) {
        // An unknown type returns 0, not defaultColor.
        if (map.containsKey(type)) {
            return getPaletteColor(kind, map.get(type), tone);
        }
        return 0;
    }

    /**
     * We need compress scale of src before getting main color,
     * the scaled rects in list are updated with the same ratio
     *
     * @param pixels receives the pixels of the bitmap
     * @param src the bitmap be used to calculate main color
     * @param list rects to scale, may be null
     * @return Bitmap which the scale is be compressed
     */
    private static Bitmap getPixels(int[] pixels, Bitmap src, List<Rect> list) {

        int area = src.getWidth() * src.getHeight();
        Bitmap dst = src;

        if (area > MAX_AREA) {
            // The square root shrinks both sides by the same factor, so the area lands near
            // MAX_AREA and the aspect ratio is kept.
            float ratio = (float) Math.sqrt((float) MAX_AREA / area);
            int w = (int) Math.ceil(src.getWidth() * ratio);
            int h = (int) Math.ceil(src.getHeight() * ratio);
            // false means no bilinear filtering.
            dst = Bitmap.createScaledBitmap(src, w, h, false);
            // Stride w packs rows with no gap, matching the w and h passed to native code.
            dst.getPixels(pixels, 0, w, 0, 0, w, h);

            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Rect rect = list.get(i);
                    // The compound assignment truncates the float product back to int, so edges
                    // round toward zero.
                    rect.left *= ratio;
                    rect.right *= ratio;
                    rect.top *= ratio;
                    rect.bottom *= ratio;
                }
            }
        } else {
            int w = src.getWidth();
            int h = src.getHeight();
            dst.getPixels(pixels, 0, w, 0, 0, w, h);
        }

        return dst;
    }

    private static boolean isRectValid(Rect rect, Bitmap pic) {
        if (rect == null) {
            Log.e(TAG, "rect == null");
            return false;
        } else {
            if (rect.left < 0 || rect.top < 0 || rect.right < 0 || rect.bottom < 0) {
                Log.e(TAG, "fields of Rect must >= 0");
                return false;
            } else if (rect.left >= rect.right || rect.bottom <= rect.top) {
                Log.e(TAG, "left must < right  or  bottom must > top");
                return false;
            } else if (rect.right > pic.getWidth() || rect.bottom > pic.getHeight()) {
                Log.e(TAG, "rect must lie within bitmap bounds");
                return false;
            }
        }
        return true;
    }

    public static native void nSetMode(int mode);

    public static native void nSetSmooth(boolean value);

    public static native void nSetToneThreshold(int toneThreshold);

    public static native void nSetChromaThreshold(int value);

    public static native void nSetDefaultColor(int argb);

    public static native float[] nGetHCTColor(int color);

    public static native int nGetHCTBrightness(int[] src, int w, int h);

    public static native void init_module();

    public static native int getDurationTime();

    public static native int getBrightness(int[] pixels, int w, int h);

    public static native int getBrightnessRect(int[] pixels, int w, int h, int[] borders);

    public static native int getMainColorRect(int[] pixels, int w, int h, int[] borders);

    public static native int getMainColorMultiRect(int[] picture, int[] rects, int w, int h, int[] colors, int N);

    public static native void getMainColorsHSV(int[] pixels, int w, int h, int[] rets, int retsLen);

    public static native int getMainColorHCT(int[] src, int w, int h);

    public static native int getMainColorHSV(int[] src, int w, int h);

    public static native int getPaletteColor(int kind, int level, int tone);

    public static native void reset();

    /**
     * Filled by init(String names to level indices); empty before init.
     */
    static Map<String, Integer> map = new HashMap<>();
}
