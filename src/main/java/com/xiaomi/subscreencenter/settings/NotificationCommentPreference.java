package com.xiaomi.subscreencenter.settings;

import com.xiaomi.subscreencenter.R;

import preferenceview.ItemHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import miuix.preference.BasePreference;

/**
 * Preference that shows its summary text in a custom comment layout.
 */
public class NotificationCommentPreference extends BasePreference {
    public NotificationCommentPreference(Context context) {
        this(context, null);
    }

    public NotificationCommentPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The three flags are set false and the layout is swapped here, before the preference is
        // bound.
        this.U = false;
        this.V = false;
        this.W = false;
        this.F = R.layout.preference_comment_layout;
    }

    @Override 
    public final void q(ItemHolder holder) {
        super.q(holder);
        ((TextView) holder.itemView.findViewById(R.id.comment)).setText(k());
    }
}
