/*
 * Preference row that, after the base class binds it, shows its summary in the layout's
 * comment_desc TextView; if the layout lacks that view, findViewById returns null and setText
 * throws.
 */
package com.xiaomi.subscreencenter.settings;

import android.content.Context;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.xiaomi.subscreencenter.R;

import miuix.preference.BasePreference;

public class GuideCommentPreference extends BasePreference {
    public GuideCommentPreference(Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView textView = (TextView) holder.itemView.findViewById(R.id.comment_desc);
        textView.setText(getSummary());
    }
}
