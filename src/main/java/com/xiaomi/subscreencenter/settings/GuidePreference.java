package com.xiaomi.subscreencenter.settings;

import Y.y_2;

import Z0.d_2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.subscreencenter.R;

import java.util.Locale;

import miuix.preference.BasePreference;

public class GuidePreference extends BasePreference {
    public GuidePreference(Context context) {
        super(context);
    }

    @Override
    public final void q(y_2 holder) {
        super.q(holder);
        View itemView = holder.a;
        ImageView imageView = (ImageView) itemView.findViewById(R.id.icon);
        // The icon drawable is loaded once from the resource id and cached in k; a zero id leaves
        // it null and the icon blank.
        if (k == null) {
            int resId = this.j;
            if (resId != 0) {
                k = d_2.l(this.a, resId);
            }
        }
        imageView.setImageDrawable(k);
        TextView textView = (TextView) itemView.findViewById(R.id.title);
        textView.setText(h);
        // In right-to-left locales the arrow is turned 180 degrees so it points toward the end of
        // the line.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            itemView.findViewById(R.id.arrow_right).setRotation(180.0f);
            textView.setGravity(Gravity.RIGHT);
        }
    }
}
