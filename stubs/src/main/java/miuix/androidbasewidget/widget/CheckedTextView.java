// Stand-in for the maker's UI library (miuix.androidbasewidget.widget.CheckedTextView): the
// platform's checkable text view.
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CheckedTextView extends android.widget.CheckedTextView {
    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
