// Stand-in for the MAML engine's colour attribute reader (com.miui.maml.util.ColorParser): a
// "#AARRGGBB"/"#RRGGBB" literal, or an expression giving such a text or an ARGB number.
package com.miui.maml.util;

import android.graphics.Color;

import com.miui.maml.data.Expression;
import com.miui.maml.data.Variables;

public class ColorParser {
    private final Integer mConstant;
    private final Expression mExpression;

    public ColorParser(Variables vars, String text) {
        String t = text == null ? "" : text.trim();
        if (t.startsWith("#")) {
            mConstant = parse(t);
            mExpression = null;
        } else {
            mConstant = null;
            mExpression = Expression.build(vars, t);
        }
    }

    public int getColor() {
        if (mConstant != null) {
            return mConstant;
        }
        if (mExpression == null) {
            return Color.BLACK;
        }
        String s = mExpression.evaluateStr();
        if (s != null && s.startsWith("#")) {
            return parse(s);
        }
        return (int) (long) mExpression.evaluate();
    }

    private static int parse(String s) {
        try {
            return Color.parseColor(s);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
