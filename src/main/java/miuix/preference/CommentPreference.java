/*
 * Shows a block of comment text in a preference row. The constructor reads the text from
 * PreferenceAttrs.COMMENT, using a string resource when one is referenced and raw text otherwise.
 * It also resets three base flags with false defaults. Each bind finds the comment view, gives it
 * a top and bottom margin from one of two dimensions chosen by the card-style test, and sets the
 * text.
 */
package miuix.preference;

import preference.PreferenceAttrs;

import com.xiaomi.subscreencenter.R;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import blur.BlurController;

public class CommentPreference extends BasePreference {

    public CharSequence commentText = "";

    public CommentPreference(Context context, AttributeSet attrs) {
        // loadAttributes has already run inside super. The reads below replace clickable,
        // checkboxChecked and summaryEnabled, while titleEnabled keeps the loaded value.
        super(context, attrs, 2130969114, 2131886548);

        TypedArray ta = context.obtainStyledAttributes(
                attrs,
                PreferenceAttrs.COMMENT,
                2130969114,
                2131886548);

        // A resource id of 0 means the attribute is not a reference, so the raw text is used.
        // getText returns null when the attribute is absent.
        int commentResId = ta.getResourceId(0, 0);
        if (commentResId != 0) {
            commentText = context.getString(commentResId);
        } else {
            commentText = ta.getText(0);
        }

        clickable = ta.getBoolean(2, false);
        checkboxChecked = ta.getBoolean(1, false);
        summaryEnabled = ta.getBoolean(3, false);

        ta.recycle();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView commentTextView = holder.itemView.findViewById(R.id.comment_text);
        // A row layout without the comment view is bound by the base class only.
        if (commentTextView != null) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) commentTextView.getLayoutParams();
            int[] attrs = {2130970115};
            TypedArray ta = getContext().obtainStyledAttributes(attrs);
            // getInt falls back to 1 when the theme lacks the attribute, so card style then
            // depends on the version level alone.
            int cardResId = ta.getInt(0, 1);
            ta.recycle();
            // card style uses its own vertical margin
            int margin = cardResId == 2 || (BlurController.getVersionLevel() > 1 && cardResId == 1)
                    ? 2131166701
                    : 2131166702;
            int dimenPixelSize = getContext().getResources().getDimensionPixelSize(margin);
            // The same pixel size is used for top and bottom, and the left and right margins are
            // set to 0.
            llp.setMargins(0, dimenPixelSize, 0, dimenPixelSize);
            commentTextView.setText(commentText);
        }
    }
}
