/*
 * Builds the guide list screen from a fixed, ordered table of guides. The static GUIDES map is
 * filled once when the class loads, and two of its entries are added only on independent
 * rear-screen devices. onCreatePreferences hands every entry to GuidePreferenceInitializer, which
 * turns it into preference rows.
 */
package app.guide;

import app.preference.BaseSettingsFragment;

import app.device.SubScreenDeviceConfig;

import android.content.Context;
import android.net.Uri;

import androidx.preference.PreferenceScreen;

import java.util.LinkedHashMap;

public class GuideSettingsFragment extends BaseSettingsFragment {
    /**
     * Maps each guide key to its GuideItem. LinkedHashMap keeps insertion order, which becomes the
     * row order on screen: off-screen, camera, smart assistant, wallpaper, pin, with the smart
     * assistant and pin rows left out on other devices.
     */
    public static final LinkedHashMap GUIDES;

    static {
        GUIDES = new LinkedHashMap();

        GUIDES.put(
                "off_screen_guide",
                new GuideItem(
                        2131820757,
                        2131820756,
                        2131820755,
                        2131230910,
                        2131755018,
                        false
                )
        );
        GUIDES.put(
                "camera_guide",
                new GuideItem(
                        2131820929,
                        2131820934,
                        -1,
                        2131230907,
                        2131755013,
                        false
                )
        );
        if (SubScreenDeviceConfig.isIndependentRearDevice()) {
            final Uri canShowFocusUri = SettingsAppController.CAN_SHOW_FOCUS_URI;
            // hasFocus is read once at class load, so a later change doesn't switch this title
            // until the process restarts.
            final int dalvaNixTitle = ControllerHolder.CONTROLLER.hasFocus ? 2131820927 : 2131820928;
            GUIDES.put(
                    "smart_assistant_guide",
                    new GuideItem(
                            dalvaNixTitle,
                            2131820933,
                            -1,
                            2131230911,
                            2131755019,
                            false
                    )
            );
        }
        GUIDES.put(
                "wallpaper_guide",
                new GuideItem(
                        2131820758,
                        2131820936,
                        -1,
                        2131230912,
                        2131755017,
                        false
                )
        );
        // The device is checked again here so that the pin entry lands after the wallpaper entry
        // in the map's order.
        if (SubScreenDeviceConfig.isIndependentRearDevice()) {
            GUIDES.put(
                    "pin_guide",
                    new GuideItem(
                            2131820760,
                            2131820759,
                            -1,
                            2131230909,
                            2131230908,
                            true
                    )
            );
        }
    }

    @Override
    public final void onCreatePreferences() {
        // The XML screen must be inflated first; the guide rows are appended after whatever it
        // declares.
        addPreferencesFromResource(2132017161);
        final PreferenceScreen screen = getPreferenceScreen();
        final Context context = requireContext();
        GUIDES.forEach(new GuidePreferenceInitializer(context, screen));
    }
}
