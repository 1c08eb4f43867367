/*
 * Represents one checkable option row in a single-choice group, with checked-state display, a
 * check animation and haptic feedback on clicks. A click sets the animating flag, then the
 * superclass click handling reaches callChangeListener, where the group's checkListener is asked
 * first and the superclass listener second; any veto clears the flag. On bind, the row gets its
 * background, foreground and bottom margin unless it is in no-choice mode, and the title and
 * summary mirror the checked state. A checked checkbox starts its animated drawable, restarting it
 * after a click, and then the flag is cleared. onDetached removes any posted runnable and drops
 * the checkbox reference.
 */
package miuix.preference;

import app.actionsheet.DispatchRunnable;
import app.preference.PreferenceAccessibilityDelegate;
import app.preference.PreferenceStyleables;
import app.preference.SingleChoiceItem;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import app.dispatch.CloudConfig;

import blur.BlurController;

import miuix.view.HapticCompat;
import miuix.view.HapticConstants;

import theme.ThemeUtils;

public class SingleChoicePreference extends BaseCheckBoxPreference implements Checkable, SingleChoiceItem {

    public final Context context;
    /**
     * Cached on each bind and used by onClick for haptics; it stays null until the first bind, so
     * clicks before that give no feedback.
     */
    public View itemView;
    /**
     * True from the start of a click until a bind of a checked row consumes it or a change
     * listener vetoes the click.
     */
    public boolean animating;

    /**
     * Posted to the checkbox when a bind starts the drawable without a click; onDetached removes
     * it.
     */
    public DispatchRunnable animationRunnable;

    public CompoundButton checkBox;

    /**
     * Theme integer that defaults to 1; -1 puts the row in no-choice mode and 2 forces the compat
     * style.
     */
    public final int choiceMode;

    /**
     * Example: mode 2 gives true at any level; mode 1 gives true only when BlurController reports
     * a level above 1; mode 0 gives false.
     */
    public final boolean useCompatStyle;

    /**
     * Compared by the owning category against its selected key; read from attribute 0 here, or set
     * directly by the category for generated rows.
     */
    public String key;
    /**
     * Installed by the category in addPreference; it stays null for a standalone row, so
     * callChangeListener skips it.
     */
    public CloudConfig checkListener;

    public SingleChoicePreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 2130970324);
        context = ctx;
        TypedArray array = ctx.obtainStyledAttributes(attrs, PreferenceStyleables.SingleChoicePreferenceStyleable, 2130970324, 0);
        key = array.getString(0);

        choiceMode = ThemeUtils.resolveInt(ctx, 2130970115, 1);

        useCompatStyle = (choiceMode == 2) || ((BlurController.getVersionLevel() > 1) && (choiceMode == 1));

        array.recycle();
    }

    @Override
    public final boolean isNoChoiceMode() {
        // Example: mode 0 gives false, so the row gets the styled background; mode -1 or 2 gives
        // true, and so does mode 1 when useCompatStyle holds.
        return -1 == choiceMode || useCompatStyle;
    }

    @Override
    public final boolean callChangeListener(Object newValue) {
        // Defaults to accepting, so with no group listener only the superclass listener decides. A
        // non-null listener needs newValue to be a Boolean because of the cast.
        boolean res = true;
        if (checkListener != null)
            res = checkListener.onPreferenceCheckedChange(this, (Boolean) newValue);
        // The superclass listener runs only if the group listener accepted, so a group veto skips
        // it entirely.
        if (res)
            res = super.callChangeListener(newValue);

        // A veto clears the flag, so onClick gives no haptic and the next bind does not replay the
        // click animation.
        if (!res) {
            if (animating)
                animating = false;
        }
        return res;
    }

    @Override
    public final void notifyChanged() {
        super.notifyChanged();
        // Runs after the superclass notification, so the group sees this row's change only once
        // the row is already updated.
        if (checkListener != null)
            checkListener.onCheckedPreferenceClick(this);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        itemView = holder.itemView;

        // No-choice rows keep their inflated background, foreground and margins.
        boolean isHideBottomDivider = isNoChoiceMode();
        if (!isHideBottomDivider) {

            int resId;
            // The theme boolean defaults to true and picks which of two foreground drawables is
            // used.
            if (ThemeUtils.resolveBoolean(getContext(), 2130969606, true)) {
                resId = 2131231847;
            } else {
                resId = 2131231846;
            }

            Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), 2131231845, getContext().getTheme());
            Drawable resid = ResourcesCompat.getDrawable(getContext().getResources(), resId, getContext().getTheme());
            itemView.setBackground(drawable);
            itemView.setForeground(resid);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Mutates the existing params in place, which must be MarginLayoutParams. The top
            // margin becomes 0 and the bottom becomes 12 dp in pixels, for example 33 px at
            // density 2.75 after truncation.
            params.setMargins(params.leftMargin, 0, params.rightMargin, (int) (getContext().getResources().getDisplayMetrics().density * 12.0f));
        }

        View titleView = holder.itemView.findViewById(android.R.id.title);
        // Title and summary views that are checkable can show the selected state themselves.
        if (titleView instanceof Checkable) {
            ((Checkable) titleView).setChecked(isChecked());
        }
        View summaryView = holder.itemView.findViewById(android.R.id.summary);
        if (summaryView instanceof Checkable) {
            ((Checkable) summaryView).setChecked(isChecked());
        }

        View compoundButton = holder.itemView.findViewById(android.R.id.checkbox);
        // Only checked rows touch the checkbox drawable, and the instanceof test already rules out
        // null.
        if (compoundButton != null && compoundButton instanceof CompoundButton && isChecked()) {

            checkBox = (CompoundButton) compoundButton;
            boolean animating = this.animating;
            Drawable buttonDrawable = checkBox.getButtonDrawable();
            // Animation happens only when the button is a StateListDrawable whose current state
            // drawable is an AnimatedVectorDrawable.
            if (buttonDrawable instanceof StateListDrawable) {
                Drawable idrawable = buttonDrawable.getCurrent();
                if (idrawable instanceof AnimatedVectorDrawable) {
                    AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) idrawable;
                    // After a click, a still-running animation is stopped and reset so that it
                    // plays from its start.
                    if (animating) {
                        if (animatedVectorDrawable.isRunning()) {
                            animatedVectorDrawable.stop();
                            animatedVectorDrawable.reset();
                        }
                        animatedVectorDrawable.start();
                    } else {
                        // On a plain rebind, an idle drawable is started and a DispatchRunnable
                        // built on it is posted, so onDetached can cancel it.
                        if (!animatedVectorDrawable.isRunning()) {
                            animatedVectorDrawable.start();

                            animationRunnable = new DispatchRunnable(animatedVectorDrawable, 5);
                            checkBox.post(animationRunnable);
                        }
                    }
                }
            }
            // Cleared only on the checked path; binds of unchecked rows leave the flag as they
            // found it.
            this.animating = false;
        }

        // With titleEnabled, the checkbox is hidden from accessibility and the whole row gets a
        // delegate built from this preference and its title and summary views.
        if (titleEnabled) {
            if (compoundButton != null) {
                compoundButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            ViewCompat.setAccessibilityDelegate(itemView, new PreferenceAccessibilityDelegate(this, titleView, summaryView, 1));
        }
    }

    @Override
    public final void onClick() {

        // Set before the superclass click handling so that a veto in callChangeListener clears it and suppresses
        // the haptic below.
        animating = true;

        // Change handling in the superclass may call callChangeListener, which can clear animating
        // before the check below.
        super.onClick();

        // Haptic feedback needs both an accepted click and a row that has been bound at least
        // once.
        if (animating) {
            if (itemView != null) {
                HapticCompat.performHapticFeedbackAsync(itemView, HapticConstants.TOGGLE, HapticConstants.TOGGLE_FALLBACK);
            }
        }
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        // Removing the callback first stops a pending animation runnable from running on a
        // detached view.
        if (checkBox != null) {
            checkBox.removeCallbacks(animationRunnable);
            checkBox = null;
        }
        if (animationRunnable != null) {
            animationRunnable = null;
        }
    }

    @Override
    public final void toggle() {
        // Flips the state through the superclass setChecked directly, so the animating flag and
        // haptic path of onClick are not involved.
        super.setChecked(!isChecked());
    }
}
