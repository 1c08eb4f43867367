/*
 * A layout slot that also holds a list of children and a mode starting at 1.
 */
package subscreen.layout;

import java.util.ArrayList;

public final class StackSlot extends LayoutSlot {
    public final ArrayList children = new ArrayList();
    public int mode = 1;
}
