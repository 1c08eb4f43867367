package com.xiaomi.subscreencenter.settings;

import com.xiaomi.subscreencenter.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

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
        // The comment row is not selectable, stores nothing and keeps no icon space; the layout is
        // swapped here, before the preference is bound.
        setSelectable(false);
        setPersistent(false);
        setIconSpaceReserved(false);
        setLayoutResource(R.layout.preference_comment_layout);
    }

    @Override 
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ((TextView) holder.itemView.findViewById(R.id.comment)).setText(getSummary());
    }
}
