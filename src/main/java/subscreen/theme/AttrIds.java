/*
 * Holds a fixed public array of twelve integer attribute resource ids in a set order.
 */
package subscreen.theme;

public abstract class AttrIds {
    public static final int[] styleableIds = new int[]{
            16842948, 16842987, 16842993,
            2130969407, 2130969408, 2130969409, 2130969410,
            2130969411, 2130969669, 2130970226, 2130970350, 2130970375};
}
