package miuix.preference;

import androidx.core.view.ViewCompat;

import preference.PreferenceAttrs;
import app.preference.PreferenceAccessibilityDelegate;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;

import miuix.view.HapticCompat;
import miuix.view.HapticConstants;

import app.network.TaggedHolder;

/**
 * Check box item used by MultiChoicePreferenceCategory. It plays the check animation and haptic
 * feedback only for clicks.
 */
public class MultiChoicePreference extends BaseCheckBoxPreference implements Checkable {

    /**
     * Set at the start of a click in onClick(). It is cleared when the change is rejected or once the
     * animation has played on bind.
     */
    public boolean hapticPending;
    public View itemView;
    public String value;
    public TaggedHolder changeListener;

    public MultiChoicePreference(Context context, AttributeSet attrs) {
        // Uses the three-argument constructor, so loadAttributes runs with this default style
        // attribute.
        super(context, attrs, 2130970012);
        TypedArray ta = context.obtainStyledAttributes(attrs, PreferenceAttrs.MULTI_CHOICE, 2130970012, 0);
        value = ta.getString(0);
        ta.recycle();
    }

    @Override
    public final boolean callChangeListener(Object newValue) {
        boolean handled;
        if (changeListener != null) {
            // The listener runs before super.callChangeListener, so it sees the proposed value even when the change
            // is then rejected. newValue must be a Boolean.
            changeListener.onPreferenceCheckedChange(this, (Boolean) newValue);
        }

        handled = super.callChangeListener(newValue);
        // A rejected change cancels the pending click, so onClick() gives no haptic feedback.
        if (!handled && hapticPending) {
            hapticPending = false;
        }

        return handled;
    }

    @Override
    public final void notifyChanged() {
        super.notifyChanged();
        if (changeListener != null) {
            changeListener.onCheckedPreferenceClick(this);
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        itemView = holder.itemView;
        View titlev = itemView.findViewById(android.R.id.title);
        if (titlev instanceof Checkable) {
            ((Checkable) titlev).setChecked(isChecked());
        }
        
        View infov = itemView.findViewById(android.R.id.summary);
        if (infov instanceof Checkable) {
            ((Checkable) infov).setChecked(isChecked());
        }
        
        View checkbox = itemView.findViewById(android.R.id.checkbox);

        // The animation is only handled for the checked state.
        if (checkbox != null && checkbox instanceof CompoundButton && isChecked()) {
            CompoundButton checkBox = (CompoundButton) checkbox;
            boolean pending = hapticPending;
            Drawable buttonDrawable = checkBox.getButtonDrawable();
            if (buttonDrawable instanceof StateListDrawable) {
                StateListDrawable stateDrawable = (StateListDrawable) buttonDrawable;
                Drawable drawable = stateDrawable.getCurrent();
                if (drawable instanceof AnimatedVectorDrawable) {
                    AnimatedVectorDrawable avd = (AnimatedVectorDrawable) drawable;
                    // After a click the animation restarts from the beginning. On a plain rebind
                    // it is started and stopped at once instead of played.
                    if (pending) {
                        if (avd.isRunning()) {
                            avd.stop();
                            avd.reset();
                        }
                        avd.start();
                    } else if (!avd.isRunning()) {
                        avd.start();
                        avd.stop();
                    }
                }
            }
            // Consumed here so later binds do not replay the click animation.
            hapticPending = false;
        }

        // With titleEnabled the row is read as one node. A delegate supplies title and summary
        // while the child views are hidden.
        if (titleEnabled) {
            if (checkbox != null) {
                checkbox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            if (titlev != null) {
                titlev.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            if (infov != null) {
                infov.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            ViewCompat.setAccessibilityDelegate(itemView, new PreferenceAccessibilityDelegate(this, titlev, infov, 0));
        }
    }

    @Override
    public final void onClick() {
        // Set before super.onClick() so that callChangeListener() and onBindViewHolder(), if they run during the click, can read and
        // clear it. Feedback fires only if the flag survived and a view has been bound.
        this.hapticPending = true;
        super.onClick();
        if (this.hapticPending && this.itemView != null) {
            HapticCompat.performHapticFeedbackAsync(this.itemView, HapticConstants.TOGGLE, HapticConstants.TOGGLE_FALLBACK);
        }
    }

    @Override
    public final void toggle() {
        // Inverts the current checked state through the parent setter.
        super.setChecked(!isChecked());
    }
}
