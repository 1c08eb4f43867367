/*
 * Sets up hover feedback when the view is attached. Inside a ListView, or a parent whose class
 * simple name contains "RecyclerView", only non-clickable items get hover handling. With a
 * foreground drawable it uses a plain hovered-state listener; otherwise it uses the NORMAL Folme
 * hover effect. Outside such lists the Folme effect is always applied.
 */
package app.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import miuix.animation.Folme;
import miuix.animation.IHoverStyle;

public abstract class HoverCheckedTextView extends AppCompatCheckedTextView {
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = (View) getParent();
        boolean isListParent = view instanceof ListView;
        // Matching uses the simple class name, so any parent class whose name contains that text
        // counts, whatever its real type.
        boolean isRecyclerParent = view != null && view.getClass().getSimpleName().contains("RecyclerView");
        if (isListParent || isRecyclerParent) {
            // Clickable list items get no hover setup here.
            if (!isClickable()) {
                if (getForeground() != null) {
                    setOnHoverListener(new HoverStateListener(0));
                } else {
                    Folme.useAt(this).hover().setEffect(IHoverStyle.HoverEffect.NORMAL).handleHoverOf(this);
                }
            }
        } else {
            Folme.useAt(this).hover().setEffect(IHoverStyle.HoverEffect.NORMAL).handleHoverOf(this);
        }
    }

    public HoverCheckedTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
