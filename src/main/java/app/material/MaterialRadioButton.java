/*
 * Radio button that can tint its button with colors from the current theme.
 * setUseMaterialThemeColors stores the choice and then applies or clears the tint. The tint list
 * is built once from three theme attributes and cached, and onAttachedToWindow reapplies it when
 * the choice is on but no tint is set.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import androidx.core.widget.CompoundButtonCompat;
import analytics.event.NotificationParser;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Rows pair by index with the colors array: enabled checked, enabled unchecked, disabled
     * checked, disabled unchecked. Every row fixes both states, so each combination of states
     * matches exactly one row.
     */
    public static final int[][] CHECKED_STATES = {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built on first use and then kept, so theme changes after that don't rebuild
        // it.
        if (materialTintList == null) {
            final int[] colors = new int[4];
            final int colorEnabled = NotificationParser.resolveViewThemeColor(this, 2130969039);
            final int colorDisabled = NotificationParser.resolveViewThemeColor(this, 2130969063);
            final int colorSurface = NotificationParser.resolveViewThemeColor(this, 2130969089);

            // Each color comes from NotificationParser.blendColorAlpha with the surface color and
            // a factor: 1.0 with the first attribute's color for enabled checked, then 0.54 for
            // enabled unchecked and 0.38 for both disabled states, each with the second
            // attribute's color.
            colors[0] = NotificationParser.blendColorAlpha(1.0F, colorSurface, colorEnabled);
            colors[1] = NotificationParser.blendColorAlpha(0.54F, colorSurface, colorDisabled);
            colors[2] = NotificationParser.blendColorAlpha(0.38F, colorSurface, colorDisabled);
            colors[3] = NotificationParser.blendColorAlpha(0.38F, colorSurface, colorDisabled);
            materialTintList = new ColorStateList(CHECKED_STATES, colors);
        }
        return materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tint is reapplied only when no tint list is present, so a tint set since then stays.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(final boolean useThemeColors) {
        useMaterialThemeColors = useThemeColors;
        if (useThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the choice off removes any tint list, including one set by other code.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
