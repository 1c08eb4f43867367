package com.xiaomi.subscreencenter.settings;

import Y.y_2;

import android.content.Context;
import android.widget.TextView;

import com.xiaomi.subscreencenter.R;

import miuix.preference.BasePreference;

public class GuideCommentPreference extends BasePreference {
    public GuideCommentPreference(Context context) {
        super(context);
    }

    /**
     * Binds the preference's summary text into the comment_desc view each time the row is bound.
     */
    @Override
    public final void q(y_2 holder) {
        super.q(holder);
        TextView textView = (TextView) holder.a.findViewById(R.id.comment_desc);
        textView.setText(k());
    }
}
