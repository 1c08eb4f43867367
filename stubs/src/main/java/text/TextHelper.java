// Stand-in for a UI-library text-view helper the tree lacks: holds the TextView it helps.
package text;

import android.widget.TextView;

public class TextHelper {
    public final TextView view;

    public TextHelper(TextView view) {
        this.view = view;
    }
}
