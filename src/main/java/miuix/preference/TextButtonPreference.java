/*
 * Shows a preference whose title is drawn in a single text color. The color comes from a style
 * attribute, with a default that depends on whether the theme is light, and it is applied on every
 * bind.
 */
package miuix.preference;

import app.preference.PreferenceStyleables;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import theme.ThemeUtils;

public class TextButtonPreference extends BasePreference {
    public final int textColor;

    public TextButtonPreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 2130970554, 2131886563);

        TypedArray a = ctx.obtainStyledAttributes(attrs, PreferenceStyleables.TextButtonStyleable, 2130970554, 2131886563);
        int defaultColor;
        // A theme without the isLightTheme attribute counts as light and gets the first default
        // color.
        if (ThemeUtils.resolveBoolean(ctx, android.R.attr.isLightTheme, true)) {
            defaultColor = ctx.getResources().getColor(2131101249);

        } else {
            defaultColor = ctx.getResources().getColor(2131101235);
        }
        // The attribute is read as a raw int color, and defaultColor is used when it is absent.
        textColor = a.getInt(0, defaultColor);
        a.recycle();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView titleView = (TextView) holder.itemView.findViewById(android.R.id.title);
        // Layouts without a title view are left unchanged.
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
    }
}
