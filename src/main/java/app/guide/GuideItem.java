package app.guide;

/**
 * One guide: its title, summary and comment strings (comment -1 when it has none), its row icon,
 * and what the detail screen shows: resId is a drawable when isImage, else a raw animation.
 */
public final class GuideItem {
    public final int title;
    public final int summary;
    public final int commentRes;
    public final int iconRes;
    public final int resId;
    public final boolean isImage;

    public GuideItem(int title, int summary, int commentRes, int iconRes, int resId, boolean isImage) {
        this.title = title;
        this.summary = summary;
        this.commentRes = commentRes;
        this.iconRes = iconRes;
        this.resId = resId;
        this.isImage = isImage;
    }
}
