package app.popup2;

import android.graphics.Rect;

import app.oaid.OneTrackClient;
import onetrack.callback.AnchorInfo;

/**
 * [EdgePositioner] adjusts an anchor to screen edges on vertical/horizontal axes independently.
 *
 * 专门负责对 y/x 坐标进行竖直与水平方向修正，确保不越界
 */
public final class EdgePositioner extends OneTrackClient {

    public EdgePositioner(int method) {
        super(method);
    }

    /**
     * 竖直方向修正
     *
     * - 若锚点 top + itemHeight 未越过屏幕底部 → 使用 anchor.top
     * - 否则尝试贴底（screen.bottom - itemHeight）
     * - 若越过屏幕顶部 → 截断高度（返回 screen.top）
     */
    @Override
    public int getPriority(AnchorInfo info) {
        Rect anchor = info.anchorBounds;
        Rect screen = info.displayRect;
        int itemHeight = info.height;

        // Keeps the anchor top only when the item ends strictly above the screen bottom; exactly
        // touching the bottom falls through to the shift.
        int y = anchor.top;
        if (y + itemHeight < screen.bottom) {
            return y; // 锚点下方放得下 → 保持
        }

        y = screen.bottom - itemHeight;
        if (y < screen.top) {
            // 高度不足以容纳，截断至屏幕范围
            info.height = screen.bottom - screen.top;
            return screen.top;
        }
        return y;
    }

    /**
     * 水平方向修正
     *
     * - 若 anchor.left + itemWidth 越过屏幕右侧 → 贴右侧（screen.right - itemWidth）
     * - 若越过屏幕左侧 → 贴左侧
     * - 宽度按最终位置截断
     */
    @Override
    public int getCount(AnchorInfo info) {
        Rect anchor = info.anchorBounds;
        Rect screen = info.displayRect;
        int itemWidth = info.width;

        // Shift left first, then clamp left, so an item wider than the screen is cut on the right.
        int x = anchor.left;
        int right = x + itemWidth;
        if (right > screen.right) {
            // 尝试贴右侧
            x = screen.right - itemWidth;
            right = screen.right;
        }

        if (x < screen.left) {
            // 越过屏幕左侧 → 贴左侧
            x = screen.left;
        }

        // 截断宽度，保证完全可见
        info.width = right - x;
        return x;
    }

}
