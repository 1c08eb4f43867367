/*
 * Guide list row that binds its icon and title into the row layout and, for right-to-left locales,
 * flips the trailing arrow and right-aligns the title.
 */
package com.xiaomi.subscreencenter.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.xiaomi.subscreencenter.R;

import java.util.Locale;

import miuix.preference.BasePreference;

public class GuidePreference extends BasePreference {
    public GuidePreference(Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        ImageView imageView = (ImageView) itemView.findViewById(R.id.icon);
        // getIcon loads the drawable once from the icon resource id and caches it; a zero id
        // leaves it null and the icon blank.
        imageView.setImageDrawable(getIcon());
        TextView textView = (TextView) itemView.findViewById(R.id.title);
        textView.setText(getTitle());
        // Direction comes from the default Locale at bind time, not from the view's resolved
        // layout direction, so a locale change takes effect on the next bind; the 180-degree
        // rotation makes the right-pointing arrow point left.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            itemView.findViewById(R.id.arrow_right).setRotation(180.0f);
            textView.setGravity(Gravity.RIGHT);
        }
    }
}
