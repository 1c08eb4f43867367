/*
 * These tests write WidgetEntry objects into an Android Parcel and read them back, checking which
 * fields the copy keeps. Both tests go through roundTrip. The first uses the full constructor. The
 * second uses the ofImage and ofText factories for pinned content.
 */
package app.widget2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetEntryTest {

    /**
     * Writes the entry as a Parcelable, rewinds, and reads it back as a new object, so each
     * assertion checks the parcelled form and not the original instance.
     */
    private static WidgetEntry roundTrip(WidgetEntry entry) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(entry, 0);
            // Without the rewind the read would start after the data that was just written, and
            // nothing would be read back.
            parcel.setDataPosition(0);
            return parcel.readParcelable(WidgetEntry.class.getClassLoader(), WidgetEntry.class);
        } finally {
            // Recycling in the finally block hands the parcel back to the pool even when the read
            // throws.
            parcel.recycle();
        }
    }

    @Test
    public void parcelledFieldsSurviveTheRoundTrip() {
        Bundle extra = new Bundle();
        extra.putString("mtzSnapshotPath", "/data/snap.png");
        Bundle options = new Bundle();
        options.putInt("appWidgetMinWidth", 120);
        ComponentName component = new ComponentName("com.example.clock", "com.example.clock.Provider");
        // Several arguments here are not what the copy reports: the copy expects changedFlag 1, no
        // cmfInfo, two false flags and priority -1, although the call passes 3, a Bundle, two
        // trues and 7.
        WidgetEntry entry = new WidgetEntry(42, 3, 3, extra, true, "/data/w.mrc", "/data/w.cfg",
                component, options, new Bundle(), true, true, 7);

        WidgetEntry copy = roundTrip(entry);

        assertEquals(42, copy.widgetId);
        assertEquals(3, copy.type);
        assertEquals(1, copy.changedFlag);
        assertEquals("/data/snap.png", copy.extra.getString("mtzSnapshotPath"));
        assertTrue(copy.nfc);
        assertEquals("/data/w.mrc", copy.path);
        assertEquals("/data/w.cfg", copy.configPath);
        assertEquals(component, copy.componentName);
        assertEquals(120, copy.options.getInt("appWidgetMinWidth"));
        assertNull(copy.cmfInfo);
        assertFalse(copy.disablePopup);
        assertFalse(copy.showTimeTip);
        assertEquals(-1, copy.priority);
    }

    @Test
    public void pinnedContentSurvivesTheRoundTrip() {
        Uri uri = Uri.parse("content://pins/7");
        WidgetEntry image = roundTrip(WidgetEntry.ofImage(7, uri, null));
        // An image pin reads back with type 5 and its Uri. A text pin reads back with type 4, and
        // its text is kept in extra under the pin-content key.
        assertEquals(5, image.type);
        assertEquals(uri, image.getImageUri());

        WidgetEntry text = roundTrip(WidgetEntry.ofText(8, "hello", null));
        assertEquals(4, text.type);
        assertEquals(1, text.changedFlag);
        assertEquals("hello", text.extra.getString("__PIN_CONTENT_TEXT__"));
        assertNull(text.componentName);
    }
}
