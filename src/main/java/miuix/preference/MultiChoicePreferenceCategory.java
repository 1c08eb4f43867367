/*
 * A preference category that creates one MultiChoicePreference child per entry when attached and
 * tracks the selected entry values. Each added child gets the category's shared selection
 * listener. A child starts checked if its value is already in selectedValues. The whole set is
 * replaced through restoreSelection, which is fed from persisted storage in onSetInitialValue or
 * from saved state in onRestoreInstanceState. The selection goes into saved state only when the
 * preference is not persistent.
 */
package miuix.preference;

import preference.PreferenceAttrs;
import app.preference.CheckablePreferenceWrapper;
import app.preference.ShapeState;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.Preference;

import java.util.HashSet;
import java.util.Set;

import app.network.TaggedHolder;

public class MultiChoicePreferenceCategory extends androidx.preference.PreferenceCategory {

    public final Context context;
    /**
     * Parallel arrays read by index in onAttached. entries must be non-null, and entryValues, plus
     * entrySummaries when present, must be at least as long as entries.
     */
    public final CharSequence[] entries;
    public final CharSequence[] entryValues;
    public final CharSequence[] entrySummaries;
    public final boolean allowMultipleSelection;

    /**
     * Children are matched against this set by their value string when they are added.
     */
    public final HashSet selectedValues = new HashSet<>();

    /**
     * One instance, shared by every child that passes through addPreference.
     */
    public final TaggedHolder selectionListener = new TaggedHolder(this, 8);

    /**
     * Told after a child's checked state changes through the selection listener.
     */
    public settings.PreferenceHost preferenceHost;

    public MultiChoicePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs, 2130968981, 0);

        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, PreferenceAttrs.MULTI_CHOICE_CATEGORY, 2130968981, 0);
        entries = ta.getTextArray(0);
        entryValues = ta.getTextArray(1);
        entrySummaries = ta.getTextArray(3);
        allowMultipleSelection = ta.getBoolean(2, true);
        ta.recycle();
    }

    /**
     * Throws IllegalArgumentException for any type other than MultiChoicePreference. The wrapper
     * refers to the same child through both of its preference fields.
     */
    public static CheckablePreferenceWrapper createItemHolder(Preference preference) {
        if (!(preference instanceof MultiChoicePreference)) {
            throw new IllegalArgumentException("Only SingleChoicePreference can be added to MultiChoicePreferenceCategory");
        }
        MultiChoicePreference multiPreference = (MultiChoicePreference) preference;
        CheckablePreferenceWrapper wrapper = new CheckablePreferenceWrapper(0);
        wrapper.preference = multiPreference;
        wrapper.otherPreference = multiPreference;
        return wrapper;
    }

    @Override
    public final boolean addPreference(Preference preference) {
        // Validation runs before super.addPreference, so a wrong type is never added to the category.
        CheckablePreferenceWrapper wrapper = createItemHolder(preference);
        super.addPreference(preference);
        TaggedHolder listener = selectionListener;
        ((MultiChoicePreference) wrapper.otherPreference).changeListener = listener;
        // Matching uses equals, so a child whose value is null is checked only if the set contains
        // null.
        if (selectedValues.contains(((MultiChoicePreference) preference).value)) {
            wrapper.setChecked(true);
        }

        // The category reports true whatever super.addPreference returned.
        return true;
    }

    public final void restoreSelection(Set selection) {
        // The old selection is dropped before the new one is added. The set is then persisted
        // and a change is notified.
        Set incoming = new HashSet(selection);
        // Copying before clearing matters when selection is selectedValues itself, which
        // onSaveInstanceState stores by reference: clearing first would otherwise empty the input.
        selectedValues.clear();
        selectedValues.addAll(incoming);
        persistStringSet(selection);
        notifyChanged();
    }

    @Override
    public final void onAttached() {
        super.onAttached();
        // Children are created on each call, and each goes through addPreference, so it is
        // type-checked, gets the listener and is checked if selected.
        int len = entries.length;
        for (int i = 0; i < len; ++i) {
            String entryi = (String) entries[i];
            String valuei = (String) entryValues[i];
            // With a null AttributeSet the child's flags take the base class defaults.
            MultiChoicePreference preference = new MultiChoicePreference(context, null);
            preference.setTitle(entryi);
            preference.value = valuei;
            if (entrySummaries != null) {
                preference.setSummary((String) entrySummaries[i]);
            }

            this.addPreference(preference);
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The check needs an exact class match, so even a subclass of ShapeState takes the plain
        // super path.
        if (!state.getClass().equals(ShapeState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ShapeState sst = (ShapeState) state;
        super.onRestoreInstanceState(sst.getSuperState());
        restoreSelection(sst.selectedValues);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // When the preference is persistent only the super state is saved, without the selection.
        if (isPersistent()) {
            return superState;
        } else {
            // The live set is stored by reference.
            ShapeState sst = new ShapeState(superState);
            sst.selectedValues = selectedValues;
            return sst;
        }
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        // defaultValue is cast to Set, and a persisted set, when one exists, is used instead of
        // it.
        Set s = getPersistedStringSet((Set) defaultValue);
        restoreSelection(s);
    }
}
