// Stand-in for the maker's UI library (miuix.appcompat.widget.Button): a button whose text colour
// can be animated (get/setCurrentTextColorInAnim); k turns its background blur on, m is its press
// animation style, a() restores the text colour of its state.
package miuix.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;
import miuix.animation.FolmeStyle;

public class Button extends AppCompatButton {
    public boolean k;
    public FolmeStyle m;
    private int textColorInAnim;

    public Button(Context context) {
        this(context, null);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColorInAnim = getCurrentTextColor();
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColorInAnim = getCurrentTextColor();
    }

    public int getCurrentTextColorInAnim() {
        return textColorInAnim;
    }

    public void setCurrentTextColorInAnim(int color) {
        textColorInAnim = color;
        setTextColor(color);
    }

    public void a() {
        if (getTextColors() != null) {
            setCurrentTextColorInAnim(getTextColors().getColorForState(getDrawableState(), textColorInAnim));
        }
    }
}
