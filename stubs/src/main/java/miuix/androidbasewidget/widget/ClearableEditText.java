// Stand-in for the maker's UI library (miuix.androidbasewidget.widget.ClearableEditText): an
// EditText with a clear button (drawable l, shown while there is text: n) at its end; a tap on it
// empties the text. p is its accessibility helper, h a one-shot watcher (i) that clears the error.
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.customview.widget.ExploreByTouchHelper;

public class ClearableEditText extends AppCompatEditText {
    public boolean n;
    public Drawable l;
    public ExploreByTouchHelper p;
    public boolean i;
    public TextWatcher h;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        l = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (n != (s.length() > 0)) {
                    n = s.length() > 0;
                    updateClearButton();
                    if (p != null) {
                        p.invalidateRoot();
                    }
                }
            }
        });
    }

    private void updateClearButton() {
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], n ? l : null, d[3]);
    }

    /** Shows an error under the text; a later edit clears it once. */
    public void setMiuiStyleError(CharSequence error) {
        setError(error);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (n && l != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int w = l.getIntrinsicWidth() + getPaddingEnd();
            if (rtl ? event.getX() < w : event.getX() > getWidth() - w) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
