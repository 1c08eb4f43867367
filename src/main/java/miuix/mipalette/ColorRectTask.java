/*
 * Computes the main color of one rect of a bitmap, stores it in the result list at the same index,
 * then counts down a latch shared by the whole batch so a waiting caller can collect every result.
 */
package miuix.mipalette;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class ColorRectTask implements Runnable {

    public final int kind;
    public final Bitmap bitmap;
    public final List rectList;
    /**
     * The result slot must already exist, because set replaces an element rather than appending
     * one.
     */
    public final int index;
    public final AbstractList resultList;
    public final CountDownLatch latch;

    // kind 0: rectList and resultList are ArrayLists, otherwise Vectors
    public ColorRectTask(Bitmap bitmap, List rectList, int index, AbstractList resultList, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.bitmap = bitmap;
        this.rectList = rectList;
        this.index = index;
        this.resultList = resultList;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                Rect rect = (Rect) rectList.get(index);
                int color = MiPalette.getMainColorRect(bitmap, rect);
                ((ArrayList<Integer>) resultList).set(index, color);
                // This runs after the color is stored, so a caller released from await sees the
                // value.
                latch.countDown();
            }
            default -> {
                Rect rect = (Rect) ((Vector) rectList).get(index);
                Integer color = MiPalette.getMainColorRect(bitmap, rect);
                ((Vector) resultList).set(index, color);
                latch.countDown();
            }
        }
    }
}
