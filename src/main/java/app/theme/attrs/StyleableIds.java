/*
 * Constant tables of attribute resource ids, grouped into four static arrays.
 */
package app.theme.attrs;

public abstract class StyleableIds {

  public static final int[] themeAttrs =
      new int[] {
          2130968870,
          2130969335,
          2130969795,
          2130969863,
          2130969882,
          2130970303,
          2130970307,
          2130970314,
          2130970359,
          2130970387,
      };

  /**
   * Holds only the third id of themeAttrs.
   */
  public static final int[] themeSingleAttr =
      new int[] {
          2130969795,
      };

  public static final int[] viewAttrs =
      new int[] {
          16842905,
          16842906,
          16842964,
          16843087,
          16843317,
          2130969653,
          2130969656,
          2130970092,
          2130970588,
          2130970589,
      };

  public static final int[] groupAttrs =
      new int[] {
          2130969540,
          2130969541,
          2130969542,
          2130970338,
          2130970339,
          2130970340,
      };
}
