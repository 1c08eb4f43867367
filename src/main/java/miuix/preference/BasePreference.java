/*
 * A plain preference carrying the same four construction-time flags and card-style logic as the
 * check box variant. It is the base of the comment, divider and gallery preferences in this
 * package. Those subclasses call the four-argument constructor, which runs loadAttributes. They
 * then reread some of the flags with their own defaults. Binding makes the row view clickable or
 * not according to the flag.
 */
package miuix.preference;

import preference.PreferenceAttrs;
import app.preference.Condition;
import app.preference.CardPreference;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import blur.BlurController;
import theme.ThemeUtils;

public class BasePreference extends Preference implements CardPreference, Condition {

    /**
     * Index mapping into PreferenceAttrs.BASE: clickable 2, summaryEnabled 3, checkboxChecked 1,
     * titleEnabled 0.
     */
    public boolean clickable;
    public boolean summaryEnabled;
    public boolean checkboxChecked;
    public boolean titleEnabled;

    public BasePreference(Context context) {
        // Passes a null AttributeSet, so loadAttributes takes its default branch: three flags true
        // and card style from the theme.
        this(context, null);
    }

    public BasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * Subclasses pass their own default style attribute and style resource here. loadAttributes
     * finishes before their constructors overwrite any flag.
     */
    public BasePreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs) {
        Context context = getContext();
        // theme value 2 always means card style, 1 only above version level 1
        int cardResId = ThemeUtils.resolveInt(context, 2130970115, 1);
        boolean isCard = cardResId == 2 || (BlurController.getVersionLevel() > 1 && cardResId == 1);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(
                    attrs,
                    PreferenceAttrs.BASE
            );
            clickable = ta.getBoolean(2, true);
            summaryEnabled = ta.getBoolean(3, true);
            // The theme-derived isCard is only the fallback here. An explicit XML value at index 1
            // wins in either direction.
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

    @Override
    public boolean isForegroundEnabled() {
        return summaryEnabled;
    }

    @Override
    public final boolean check() {
        return titleEnabled;
    }

    @Override
    public boolean isCardStyle() {
        // Not final, unlike check(), so GalleryPreference can report its own flag instead.
        return checkboxChecked;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setClickable(clickable);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes, int flags) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
