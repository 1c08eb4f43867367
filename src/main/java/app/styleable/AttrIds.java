/*
 * Holds three public constant int arrays of 15, 7 and 22 values, each kept in ascending numeric
 * order. Code that reads these values by position depends on both the order and the length, so
 * inserting or removing an entry shifts every later index.
 */
package app.styleable;

public abstract class AttrIds {
    public static final int[] ATTRS_MAIN = new int[]{
            16843840, 2130968733, 2130968759, 2130968763, 2130968814, 2130968816, 2130968820,
            2130969150, 2130969740, 2130970227, 2130970628, 2130970656, 2130970657, 2130970659, 2130970660
    };
    public static final int[] ATTRS_SECONDARY = new int[]{
            16842801, 16842901, 16842904, 2130969747, 2130970074, 2130970386, 2130970556
    };
    public static final int[] ATTRS_EXTRA = new int[]{
            16843093, 16843097, 2130968702, 2130968703, 2130968937, 2130968940, 2130969259,
            2130969260, 2130969470, 2130969471, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549,
            2130969924, 2130969925, 2130970036, 2130970037, 2130970172, 2130970173
    };
}
