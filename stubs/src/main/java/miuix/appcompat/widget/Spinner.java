// Stand-in for the maker's UI library (miuix.appcompat.widget.Spinner): a Spinner that remembers the
// selection to restore (f), is activated while its drop-down shows, and carries the callback (j) of
// the row holding it; k is the platform spinner's popup field, looked up once (null where absent).
package miuix.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import popup.ActivationCallback;

public class Spinner extends android.widget.Spinner {
    public static final Field k = popupField();

    public int f = -1;
    public ActivationCallback j;

    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Field popupField() {
        try {
            Field field = android.widget.Spinner.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean performClick() {
        boolean shown = super.performClick();
        if (shown) {
            setActivated(true);
        }
        return shown;
    }

    @Override
    public void setSelection(int position) {
        f = position;
        super.setSelection(position);
    }
}
