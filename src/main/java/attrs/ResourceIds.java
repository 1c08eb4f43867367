/*
 * Static tables of resource identifiers, grouped into platform, style and color arrays.
 */
package attrs;

public abstract class ResourceIds {
    public static final int[] platformIds;
    public static final int[] styleIds;
    public static final int[] colorIds;

    static {
        // Entries in each array are in ascending order. Code that reads them by position depends
        // on that order, so inserting or reordering shifts every later index.
        platformIds = new int[] {
                16842755,
                16843551
        };
        styleIds = new int[] {
                2130968754,
                2130968895,
                2130970061,
                2130970065,
                2130970067,
                2130970071,
                2130970205,
                2130970440
        };
        colorIds = new int[] {
                2130968702,
                2130968937,
                2130969470,
                2130969517,
                2130969544,
                2130969546,
                2130969547,
                2130970036,
                2130970172,
                2130970623,
                2130970626,
                2130970735
        };
    }
}
