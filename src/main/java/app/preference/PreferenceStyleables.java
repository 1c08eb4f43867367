package app.preference;

import com.xiaomi.subscreencenter.R;

/**
 * Styleable attribute arrays of the single choice and text button preferences.
 */
public final class PreferenceStyleables {
    public static final int[] SingleChoicePreferenceStyleable = R.styleable.SingleChoicePreference;
    public static final int[] SingleChoiceCategoryStyleable = R.styleable.SingleChoicePreferenceCategory;
    public static final int[] TextButtonStyleable = R.styleable.TextButtonPreference;

    private PreferenceStyleables() {
    }
}
