/*
 * Opens three settings activities on the test host and checks what their rows do. The notification
 * screen's first row shows its comment text. The guide list opens a detail page for a known key,
 * and the detail page finishes for an unknown key. The assistant screen's check boxes write the
 * enable column of the app provider, and a click on an app that is not allowed changes nothing.
 * Rows are reached through the preference fragment's RecyclerView after a forced measure and
 * layout, so the tests can read the row views themselves.
 */
package com.xiaomi.subscreencenter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.subscreencenter.R;
import host.RearDisplayHost;

import java.io.FileOutputStream;

import miuix.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The settings screens open on the host, and their rows do their work. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsScreensTest {

    @Test
    public void notificationSettingShowsItsComment() {
        RearDisplayHost.start();
        SubScreenNotificationSetting screen = Robolectric.buildActivity(SubScreenNotificationSetting.class).setup().get();
        RecyclerView list = ((PreferenceFragmentCompat) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_view)).getListView();
        // The list is measured and laid out at a fixed 640 by 720, so its first row has a view to
        // read the comment from.
        list.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 640, 720);
        TextView comment = list.getChildAt(0).findViewById(R.id.comment);
        assertEquals(screen.getString(R.string.sub_screen_notification_comment), comment.getText().toString());
    }

    @Test
    public void guideRowOpensItsDetail() {
        Application app = RearDisplayHost.start();
        GuideSetting screen = Robolectric.buildActivity(GuideSetting.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.getSupportFragmentManager()
                .findFragmentById(2131362139);
        // Clicking the first guide row starts the detail activity. The test takes that intent from
        // the app's queue of started activities and builds the page from it itself.
        fragment.getPreferenceScreen().getPreference(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("off_screen_guide", detail.getStringExtra("guide_key"));
        GuideDetailSetting page = Robolectric.buildActivity(GuideDetailSetting.class, detail).setup().get();
        // The summary text must match the string resource for this guide, and the video view must
        // be visible.
        assertEquals(page.getString(2131820756), ((TextView) page.findViewById(R.id.guide_summary)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.guide_video).getVisibility());
        // A key the list doesn't know closes the page.
        Intent unknown = new Intent(app, GuideDetailSetting.class).putExtra("guide_key", "none");
        assertTrue(Robolectric.buildActivity(GuideDetailSetting.class, unknown).setup().get().isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void assistantAppToggleIsStored() throws Exception {
        Application app = RearDisplayHost.start();
        // Only com.example.travel is installed through the package manager; com.music.service gets
        // a provider row but no installed package.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.travel";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Both rows are stored as enabled for user 0, yet the screen shows the travel row
        // unticked.
        addRow(app, "com.music.service");
        addRow(app, "com.example.travel");

        ServiceAssistantSetting screen = Robolectric.buildActivity(ServiceAssistantSetting.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.getSupportFragmentManager()
                .findFragmentById(2131362478);
        CheckBoxPreference music = fragment.findPreference("com.music.service");
        assertTrue(music.isChecked());
        // Each row draws its check box: ticked for music, unticked for the app not yet allowed.
        RecyclerView list = fragment.getListView();
        assertTrue(box(list, music).isChecked());
        assertFalse(box(list, fragment.findPreference("com.example.travel")).isChecked());
        View root = screen.getWindow().getDecorView();
        // Draws the whole window into a bitmap and saves it as target/assistant.png to be looked
        // at; no assertion reads it.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/assistant.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Unticking music must show in three places: the preference, the drawn check box and the
        // stored enable column, which becomes 0.
        music.performClick();
        assertFalse(music.isChecked());
        assertFalse(box(list, music).isChecked());
        assertEquals(0, storedEnable(app, "com.music.service"));
        // Another app shows off while the notification service hasn't allowed it, and can't be
        // switched on: its row stays as it was.
        CheckBoxPreference travel = fragment.findPreference("com.example.travel");
        assertFalse(travel.isChecked());
        travel.performClick();
        assertFalse(travel.isChecked());
        // The refused click leaves the stored value at the 1 that addRow seeded.
        assertEquals(1, storedEnable(app, "com.example.travel"));
    }

    /** The check box drawn in the preference's row, after the list has laid its rows out. */
    private static CheckBox box(RecyclerView list, Preference pref) {
        // Runs pending main-thread work first, so anything a click posted has run before the rows
        // are bound again.
        shadowOf(Looper.getMainLooper()).idle();
        // Re-measures the list at its current size and lays it out in place, so each row holder
        // shows the current preference state.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The adapter of a preference fragment's list implements PreferencePositionCallback, which
        // maps a preference to its adapter position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(pref);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the preference must be among the rows in view.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.checkbox);
    }

    /**
     * Inserts a row for user 0 with enable set to 1 through the provider's content URI.
     */
    private static void addRow(Application app, String pkg) {
        ContentValues row = new ContentValues();
        row.put("pkgName", pkg);
        row.put("userId", 0);
        row.put("enable", 1);
        app.getContentResolver().insert(SubScreenAppProvider.contentUri, row);
    }

    /**
     * Reads the enable column for user 0 and the given package. The selection args go user first,
     * then package. The assertion fails when no row matches.
     */
    private static int storedEnable(Application app, String pkg) {
        try (Cursor cursor = app.getContentResolver().query(SubScreenAppProvider.contentUri, null, null,
                new String[] {"0", pkg}, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(cursor.getColumnIndex("enable"));
        }
    }
}
