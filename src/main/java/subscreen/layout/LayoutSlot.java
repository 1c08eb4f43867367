/*
 * Plain holder for one placed slot: its type, position, view and alpha.
 */
package subscreen.layout;

import android.view.View;

public class LayoutSlot {
    public int type;
    public int left;
    public int top;
    public View view;
    public float alpha = 0.0F;
}
