// Stand-in for the maker's UI library (miuix.androidbasewidget.widget.SeekBar).
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SeekBar extends androidx.appcompat.widget.AppCompatSeekBar {
    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
