/*
 * Keeps four fixed arrays of integer identifiers as shared static fields, with one to eighteen
 * entries each, for callers to index by position.
 */
package ui.attrs;

public abstract class AttrIds {
    public static final int[] attrSetA = {16843016, 2130968919, 2130968920, 2130968921};
    public static final int[] attrSetB = {2130970572};
    public static final int[] attrSetC = {2130969588, 2130969589};
    public static final int[] attrSetD = {2130968761, 2130968762, 2130969261, 2130969276, 2130969280, 2130969281, 2130969487, 2130969488, 2130969563, 2130969868, 2130969880, 2130969886, 2130970181, 2130970189, 2130970190, 2130970235, 2130970664, 2130970707};
}
