/*
 * Extends the AndroidX check box preference with four flags that are read once at construction and
 * exposed through the CardPreference and Condition interfaces. loadAttributes first picks a
 * card-style default from a theme integer and the blur controller's version level. When an
 * AttributeSet exists, each flag can then be overridden from the PreferenceAttrs.BASE array. On
 * every bind, onBindViewHolder applies the clickable flag to the row view.
 */
package miuix.preference;

import preference.PreferenceAttrs;
import app.preference.Condition;
import app.preference.CardPreference;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import blur.BlurController;
import theme.ThemeUtils;

public class BaseCheckBoxPreference extends androidx.preference.CheckBoxPreference implements CardPreference, Condition {

    /**
     * Filled by loadAttributes from PreferenceAttrs.BASE indices 2, 3, 1 and 0 in that order. Only
     * checkboxChecked has a theme-dependent default; the other three default to true.
     */
    public boolean clickable;
    public boolean summaryEnabled;
    public boolean checkboxChecked;
    public boolean titleEnabled;

    public BaseCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * Runs in the two- and three-argument constructors after super, so getContext() already
     * returns the constructor's context.
     */
    public final void loadAttributes(AttributeSet attrs) {
        Context context = getContext();
        // theme value 2 always means card style, 1 only above version level 1
        int cardResId = ThemeUtils.resolveInt(context, 2130970115, 1);
        boolean isCard = cardResId == 2 || (BlurController.getVersionLevel() > 1 && cardResId == 1);
        // A null AttributeSet, as in programmatic creation, skips the typed array. The else branch
        // then assigns the same values the getBoolean fallbacks would give.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(
                    attrs,
                    PreferenceAttrs.BASE
            );
            clickable = ta.getBoolean(2, true);
            summaryEnabled = ta.getBoolean(3, true);
            // Example: with the theme value 1 and version level 2, isCard is true, so the flag is
            // true unless index 1 is set in XML.
            checkboxChecked = ta.getBoolean(1, isCard);
            titleEnabled = ta.getBoolean(0, true);
            ta.recycle();
        } else {
            clickable = true;
            summaryEnabled = true;
            checkboxChecked = isCard;
            titleEnabled = true;
        }
    }

    /**
     * All three accessors return flags fixed at construction: isForegroundEnabled gives
     * summaryEnabled, check gives titleEnabled and isCardStyle gives checkboxChecked.
     */
    @Override
    public boolean isForegroundEnabled() {
        return summaryEnabled;
    }

    @Override
    public final boolean check() {
        return titleEnabled;
    }

    @Override
    public final boolean isCardStyle() {
        return checkboxChecked;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Runs after super.onBindViewHolder, so this value is what the row keeps if the base
        // binding also changed its clickability.
        holder.itemView.setClickable(clickable);
    }

    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
    }

    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int flags) {
        super(context, attrs, defStyleAttr);
    }
}
