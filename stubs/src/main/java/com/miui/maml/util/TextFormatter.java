// Stand-in for the MAML engine's text attribute reader (com.miui.maml.util.TextFormatter): the text
// of an element from a plain attribute, a string expression, or a format with expression
// parameters, evaluated each time getText is called.
package com.miui.maml.util;

import com.miui.maml.data.Expression;
import com.miui.maml.data.Variables;

import org.w3c.dom.Element;

public class TextFormatter {
    private final String mText;
    private final Expression mTextExp;
    private final String mFormat;
    private final Expression mFormatExp;
    private final Expression[] mParas;

    private TextFormatter(String text, Expression textExp, String format, Expression formatExp, Expression[] paras) {
        this.mText = text;
        this.mTextExp = textExp;
        this.mFormat = format;
        this.mFormatExp = formatExp;
        this.mParas = paras;
    }

    public static TextFormatter fromElement(Variables vars, Element e, String textAttr, String formatAttr, String parasAttr, String textExpAttr, String formatExpAttr) {
        return new TextFormatter(e.getAttribute(textAttr), Expression.build(vars, e.getAttribute(textExpAttr)),
                e.getAttribute(formatAttr), Expression.build(vars, e.getAttribute(formatExpAttr)),
                Expression.buildMultiple(vars, e.getAttribute(parasAttr)));
    }

    public String getText() {
        if (mTextExp != null) {
            return mTextExp.evaluateStr();
        }
        String format = mFormatExp != null ? mFormatExp.evaluateStr() : mFormat;
        if (format == null || format.isEmpty()) {
            return mText;
        }
        if (mParas == null) {
            return format;
        }
        Object[] args = new Object[mParas.length];
        for (int i = 0; i < mParas.length; i++) {
            double d = mParas[i] == null ? 0 : mParas[i].evaluate();
            args[i] = d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            MamlLog.w("TextFormatter", "bad format " + format + ": " + e);
            return format;
        }
    }
}
