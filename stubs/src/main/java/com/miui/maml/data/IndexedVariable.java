// Stand-in for the MAML engine's named variable handle (com.miui.maml.data.IndexedVariable): reads
// and writes one name of a Variables store.
package com.miui.maml.data;

import java.lang.reflect.Array;

public class IndexedVariable {
    private final String mName;
    private final Variables mVars;
    private final boolean mIsNumber;

    public IndexedVariable(String name, Variables vars, boolean isNumber) {
        this.mName = name;
        this.mVars = vars;
        this.mIsNumber = isNumber;
    }

    public void set(double value) {
        mVars.put(mName, mIsNumber ? (Object) value : (Object) formatNumber(value));
    }

    // A number variable takes the value as a number; a string variable as its text.
    public void set(Object value) {
        if (mIsNumber) {
            if (value instanceof Number) {
                mVars.put(mName, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                mVars.put(mName, ((Boolean) value) ? 1.0d : 0.0d);
            } else if (value == null) {
                mVars.put(mName, (Object) null);
            } else {
                try {
                    mVars.put(mName, Double.parseDouble(value.toString().trim()));
                } catch (NumberFormatException e) {
                    mVars.put(mName, (Object) null);
                }
            }
        } else {
            mVars.put(mName, value instanceof Number ? formatNumber(((Number) value).doubleValue()) : value);
        }
    }

    // Writes one element of the array variable created under this name.
    public void setArr(int index, double value) {
        Object arr = mVars.get(mName);
        if (arr != null && arr.getClass().isArray() && index >= 0 && index < Array.getLength(arr)) {
            Array.set(arr, index, value);
        }
    }

    public double getDouble() {
        return mVars.getDouble(mName);
    }

    private static String formatNumber(double value) {
        return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
