// Stand-in for the maker's UI library (miuix.flexible.template.level.FontLevelSupplier): the layout
// level for the current font scale (0 normal, 1 large, 2 larger, 3 largest).
package miuix.flexible.template.level;

import android.content.Context;

public class FontLevelSupplier {
    private final Context context;

    public FontLevelSupplier(Context context) {
        this.context = context;
    }

    public int getLevel() {
        float scale = context.getResources().getConfiguration().fontScale;
        if (scale <= 1.0f) {
            return 0;
        }
        if (scale <= 1.15f) {
            return 1;
        }
        return scale <= 1.32f ? 2 : 3;
    }
}
