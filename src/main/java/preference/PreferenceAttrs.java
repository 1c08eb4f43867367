package preference;

import com.xiaomi.subscreencenter.R;

/**
 * Styleable attribute arrays of the preference items; the items read them by index.
 */
public final class PreferenceAttrs {
    public static final int[] BASE = R.styleable.BasePreference;
    public static final int[] COMMENT = R.styleable.CommentPreference;
    public static final int[] GALLERY = R.styleable.GalleryPreference;
    public static final int[] MULTI_CHOICE = R.styleable.MultiChoicePreference;
    public static final int[] MULTI_CHOICE_CATEGORY = R.styleable.MultiChoicePreferenceCategory;

    private PreferenceAttrs() {
    }
}
