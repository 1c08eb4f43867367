package preference;

import com.xiaomi.subscreencenter.R;

/**
 * Attribute arrays of the preferences, declared as styleables in res/values/attrs.xml. Callers
 * read them by index, so each array keeps its attributes in that order.
 */
public abstract class PreferenceAttrs {
    /** 0 titleEnabled, 1 checkboxChecked, 2 clickable, 3 summaryEnabled. */
    public static final int[] BASE = R.styleable.BasePreference;
    /** 0 comment, 1 checkboxChecked, 2 clickable, 3 summaryEnabled. */
    public static final int[] COMMENT = R.styleable.CommentPreference;
    /** 0 multiChoiceValue. */
    public static final int[] MULTI_CHOICE = R.styleable.MultiChoicePreference;
    /** 0 entries, 1 entryValues, 2 allowMultipleSelection, 3 entrySummaries. */
    public static final int[] MULTI_CHOICE_CATEGORY = R.styleable.MultiChoicePreferenceCategory;
    /** 1 titleVisibleOnly, 2 galleryLayout, 3 imageIds, 4 imageNames, 5 imageDescriptions. */
    public static final int[] GALLERY = R.styleable.GalleryPreference;
}
