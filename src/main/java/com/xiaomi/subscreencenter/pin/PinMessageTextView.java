/*
 * Shows a message whose text size is chosen from a line-count ladder and whose overflow is
 * ellipsized into the last allowed line. setAutoLayoutText stores the full string, and once the
 * view has a non-zero size, fitTextToLines applies the first size whose layout fits its line
 * limit. onLayout then shortens the displayed text when it reaches the max line count, while
 * getText keeps returning the stored full string.
 */
package com.xiaomi.subscreencenter.pin;

import com.xiaomi.subscreencenter.R;

import app.ui.TypedAccessibilityDelegate;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PinMessageTextView extends TextView {
    public String autoLayoutText;
    public int layoutHeight;
    public int layoutWidth;
    /**
     * Maps a line limit to a dimension resource id; TreeMap visits limits 3, 4, 5, 6 in ascending
     * order, which fitTextToLines relies on.
     */
    public final TreeMap textSizeByLineCount;

    public PinMessageTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        TreeMap treeMap = new TreeMap();
        this.textSizeByLineCount = treeMap;
        treeMap.put(3, Integer.valueOf(R.dimen.pin_message_text_size_3_line));
        treeMap.put(4, Integer.valueOf(R.dimen.pin_message_text_size_4_line));
        treeMap.put(5, Integer.valueOf(R.dimen.pin_message_text_size_5_line));
        treeMap.put(6, Integer.valueOf(R.dimen.pin_message_text_size_6_line));
        ViewCompat.setAccessibilityDelegate(this, new TypedAccessibilityDelegate(this, 17));
    }

    /**
     * Measures at the stored layoutWidth rather than the live view width, using the current paint
     * and spacing.
     */
    public final StaticLayout createLayout(CharSequence charSequence) {
        return StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), getPaint(), this.layoutWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).setIncludePad(getIncludeFontPadding()).build();
    }

    public final void fitTextToLines() {
        String str = this.autoLayoutText;
        if (str == null) {
            return;
        }
        // Try sizes in ascending line-count order and stop at the first that fits its line limit
        int lineLimit;
        Iterator it = this.textSizeByLineCount.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            lineLimit = ((Integer) entry.getKey()).intValue();
            setTextSize(0, getResources().getDimensionPixelSize(((Integer) entry.getValue()).intValue()));
            // On a fit the loop stops with that size applied; if no size fits, the 6-line size
            // stays set from the last pass.
            if (createLayout(str).getLineCount() <= lineLimit) {
                break;
            }
        }
        // Runs after the size is chosen, so the text is shown at the final size.
        setText(this.autoLayoutText);
    }

    @Override
    public CharSequence getText() {
        return this.autoLayoutText;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        String str = this.autoLayoutText;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        StaticLayout layout = createLayout(str);
        int lineCount = layout.getLineCount();
        // A non-positive max-lines setting falls back to the layout's own line count, so the early
        // return below is not taken.
        int maxLines = getMaxLines() > 0 ? getMaxLines() : lineCount;
        if (lineCount < maxLines) {
            return;
        }
        // Keep the first lines as they are and ellipsize the remaining text into the last line
        StringBuilder sb = new StringBuilder();
        for (int line = 0; line < maxLines - 1; line++) {
            sb.append(str.subSequence(layout.getLineStart(line), layout.getLineEnd(line)));
        }
        CharSequence subSequence = str.subSequence(layout.getLineStart(maxLines - 1), str.length());
        // The ellipsis width is the current view width minus both paddings and an extra
        // start-padding dimension.
        setText(sb.append(TextUtils.ellipsize(subSequence, getPaint(), (getWidth() - getPaddingLeft()) - (getPaddingRight() + getResources().getDimensionPixelSize(R.dimen.pin_overlay_text_view_padding_start)), TextUtils.TruncateAt.END).toString()).toString());
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width <= 0 || height <= 0) {
            return;
        }
        this.layoutWidth = width;
        this.layoutHeight = height;
        fitTextToLines();
    }

    public void setAutoLayoutText(String str) {
        this.autoLayoutText = str;
        // Before the first non-empty size the text is only stored, and onSizeChanged does the fit
        // later.
        if (this.layoutWidth <= 0 || this.layoutHeight <= 0) {
            return;
        }
        fitTextToLines();
    }
}
