package pinview;

import app.widget2.WidgetEntry;

import com.xiaomi.subscreencenter.R;

import java.util.Collections;
import java.util.List;

/**
 * The guide's main panel (widget source 4) entries, handed on at app start: one fixed image card
 * (type 6, built as MiscTask builds the assistant guide's two) to long-press into edit mode. The
 * guide panel does not page, so one card is all its stages use. The flag is not read.
 */
public final class PinViewTask {

    private PinViewTask() {
    }

    public static List getEntries(boolean withPins) {
        return Collections.singletonList(new WidgetEntry(0, 6, 0, null, false, null, null, null, null, null, true, false, R.drawable.guide_main_card));
    }
}
