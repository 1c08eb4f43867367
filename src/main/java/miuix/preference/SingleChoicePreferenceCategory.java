/*
 * Groups single-choice rows: it accepts only SingleChoicePreference children, gives each the same
 * item listener and tracks the one that arrives checked. When attached it generates one child per
 * entry from its entries and entry values arrays. onSetInitialValue loads the stored key into
 * selectedKey and writes it back, and any child added while its key equals selectedKey is checked
 * as it is added.
 */
package miuix.preference;

import app.preference.CheckablePreferenceWrapper;
import app.preference.PreferenceStyleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.Preference;

import app.dispatch.CloudConfig;

public class SingleChoicePreferenceCategory extends androidx.preference.PreferenceCategory {

    public final Context context;

    /**
     * Row titles; entryValues and entrySummaries are indexed in parallel, so they must be at least
     * this long when present.
     */
    public final CharSequence[] entries;

    public final CharSequence[] entryValues;
    public final CharSequence[] entrySummaries;

    public final boolean showDivider;

    /**
     * Key of the selected row, loaded from storage; valueSet records that a load has happened.
     */
    public String selectedKey;
    public boolean valueSet;

    /**
     * Wrapper of the child that was already checked when added; it stays null if none was.
     */
    public CheckablePreferenceWrapper checkedItem = null;

    /**
     * A single listener, built with this category, shared by every child as its checkListener.
     */
    public final CloudConfig itemChangeListener = new CloudConfig(this, 12);

    /** Told after a child's check change was handled. */
    public settings.PreferenceHost preferenceHost;

    public SingleChoicePreferenceCategory(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 2130968981, 0);

        context = ctx;
        TypedArray array = context.obtainStyledAttributes(attrs, PreferenceStyleables.SingleChoiceCategoryStyleable, 2130968981, 0);
        entries = array.getTextArray(0);
        entryValues = array.getTextArray(1);
        entrySummaries = array.getTextArray(3);
        showDivider = array.getBoolean(2, true);

        array.recycle();
    }

    public static CheckablePreferenceWrapper wrapPreference(Preference checkable) {
        // Any other type is rejected with IllegalArgumentException before it can reach the group.
        if (!(checkable instanceof SingleChoicePreference))
            throw new IllegalArgumentException("Only SingleChoicePreference can be added to SingleChoicePreference2");

        SingleChoicePreference singleChoicePreference = (SingleChoicePreference) checkable;

        // Both fields point at the same preference.
        CheckablePreferenceWrapper wrapper = new CheckablePreferenceWrapper(1);
        wrapper.preference = singleChoicePreference;
        wrapper.otherPreference = singleChoicePreference;
        return wrapper;
    }

    @Override
    public final boolean addPreference(Preference preference) {
        CheckablePreferenceWrapper wrapper = wrapPreference(preference);
        // The child joins the group before it receives the shared listener and before its checked
        // state is examined.
        super.addPreference(preference);
        ((SingleChoicePreference) wrapper.otherPreference).checkListener = itemChangeListener;
        // A second child that arrives already checked causes an IllegalStateException.
        if (((SingleChoicePreference) wrapper.preference).isChecked()) {
            if (checkedItem != null) {
                throw new IllegalStateException("Already has a checked item, please check state of new add preference");
            }
            checkedItem = wrapper;
        }

        // TextUtils.equals treats two nulls as equal, so a child with no key is checked when
        // selectedKey is still null.
        if (TextUtils.equals(selectedKey, (((SingleChoicePreference) wrapper.otherPreference).key))) {
            wrapper.setChecked(true);
        }

        // Reports success whatever the superclass returned.
        return true;
    }

    public final void checkExistingItem(CheckablePreferenceWrapper wrapper) {
        if (((SingleChoicePreference) wrapper.preference).isChecked()) {
            for (int i = 0, size = getPreferenceCount(); i < size; i++) {
                Preference existingpreference = getPreference(i);
                if (existingpreference == ((SingleChoicePreference) wrapper.otherPreference))
                    return;
            }
        }
    }

    @Override
    public final void onAttached() {
        super.onAttached();

        // Add one SingleChoicePreference per entry
        if (entries != null) {
            // Example: entries {"A","B"} with values {"a","b"} give two rows keyed "a" and "b"; if
            // selectedKey is "b", the second row is checked as it is added.
            for (int i = 0; i < entries.length; i++) {
                String entry = (String) entries[i];
                String entryValue = (String) entryValues[i];

                SingleChoicePreference preference = new SingleChoicePreference(context, null);
                preference.setTitle(entry);
                preference.key = entryValue;
                if (entrySummaries != null) {
                    String entrySummary = (String) entrySummaries[i];
                    preference.setSummary(entrySummary);
                }

                // Goes through the overridden addPreference, so wrapping, listener wiring and
                // selection matching apply to generated rows.
                addPreference(preference);
            }
        }
    }

    // Open to the item listener (CloudConfig kind 12), which stores and reports a new selection.
    @Override
    public boolean persistString(String value) {
        return super.persistString(value);
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        // The persisted value wins, and the default value is used only when nothing is stored; it
        // must be a String or null.
        String by = getPersistedString((String) defaultValue);

        boolean equals = TextUtils.equals(selectedKey, by);
        // Example: with selectedKey null and stored "b", the key is set, persisted and notified.
        // With a first load of an equal key, it is set and persisted without notification. An
        // equal key after a load does nothing.
        if (!equals || !valueSet) {
            selectedKey = by;
            valueSet = true;
            persistString(by);

            if (!equals) {
                notifyChanged();
            }
        }
    }
}
