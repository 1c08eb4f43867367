// Stand-in for the maker's UI library (the drop-down preference's handler of a picked value): holds
// the preference the picked value is applied to.
package app.preference;

import miuix.preference.DropDownPreference;

public final class DropDownHelper {
    public final DropDownPreference preference;

    public DropDownHelper(DropDownPreference preference) {
        this.preference = preference;
    }
}
