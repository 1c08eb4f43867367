// Stand-in for the maker's UI library (miuix.androidbasewidget.widget.ClearableEditText).
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ClearableEditText extends androidx.appcompat.widget.AppCompatEditText {
    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
