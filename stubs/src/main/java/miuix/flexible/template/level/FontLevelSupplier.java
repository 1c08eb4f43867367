// Stand-in for the maker's UI library (miuix.flexible.template.level.FontLevelSupplier): the layout
// level for the current font scale (1 normal, 2 large, 3 largest), the level the templates read.
package miuix.flexible.template.level;

import android.content.Context;
import supplier.LevelSupplier;

public class FontLevelSupplier implements LevelSupplier {
    private final Context context;

    public FontLevelSupplier(Context context) {
        this.context = context;
    }

    @Override
    public int getLevel() {
        float scale = context.getResources().getConfiguration().fontScale;
        if (scale <= 1.15f) {
            return 1;
        }
        return scale <= 1.32f ? 2 : 3;
    }
}
