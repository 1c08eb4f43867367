// Stand-in for the MAML engine's expressions (com.miui.maml.data.Expression): a small evaluator over
// a Variables store. Numbers, 'strings', #numberVar, @stringVar, #arrayVar[i], + - * / %, comparisons,
// && || !, parentheses and ifelse/min/max/abs/int/round.
package com.miui.maml.data;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public abstract class Expression {

    abstract Object value();

    public double evaluate() {
        return toNumber(value());
    }

    public String evaluateStr() {
        Object v = value();
        return v instanceof Double ? format((Double) v) : (v == null ? null : v.toString());
    }

    // Null for an empty or unreadable text.
    public static Expression build(Variables vars, String exp) {
        if (exp == null || exp.trim().isEmpty()) {
            return null;
        }
        try {
            Parser p = new Parser(vars, exp);
            Expression e = p.parseExpr();
            p.skip();
            if (p.pos != exp.length()) {
                throw new IllegalArgumentException("unexpected '" + exp.charAt(p.pos) + "' in " + exp);
            }
            return e;
        } catch (RuntimeException e) {
            com.miui.maml.util.MamlLog.e("Expression", "bad expression: " + exp, e);
            return null;
        }
    }

    // Comma-separated expressions; null for an empty text.
    public static Expression[] buildMultiple(Variables vars, String exp) {
        if (exp == null || exp.trim().isEmpty()) {
            return null;
        }
        List<Expression> list = new ArrayList<>();
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i <= exp.length(); i++) {
            char c = i < exp.length() ? exp.charAt(i) : ',';
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == '[')) {
                depth++;
            } else if (!quoted && (c == ')' || c == ']')) {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                list.add(build(vars, exp.substring(start, i)));
                start = i + 1;
            }
        }
        return list.toArray(new Expression[0]);
    }

    static double toNumber(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof String) {
            try {
                return Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    static String format(double d) {
        return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    interface Fn {
        Object apply(Object[] a);
    }

    static Expression of(final Fn fn, final Expression... args) {
        return new Expression() {
            @Override
            Object value() {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = args[i].value();
                }
                return fn.apply(values);
            }
        };
    }

    static Expression constant(final Object v) {
        return new Expression() {
            @Override
            Object value() {
                return v;
            }
        };
    }

    private static final class Parser {
        final Variables vars;
        final String s;
        int pos;

        Parser(Variables vars, String s) {
            this.vars = vars;
            this.s = s;
        }

        void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        boolean eat(String token) {
            skip();
            if (s.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        Expression parseExpr() {
            Expression left = parseAnd();
            while (eat("||")) {
                left = of(a -> toNumber(a[0]) != 0 || toNumber(a[1]) != 0 ? 1d : 0d, left, parseAnd());
            }
            return left;
        }

        Expression parseAnd() {
            Expression left = parseCmp();
            while (eat("&&")) {
                left = of(a -> toNumber(a[0]) != 0 && toNumber(a[1]) != 0 ? 1d : 0d, left, parseCmp());
            }
            return left;
        }

        Expression parseCmp() {
            Expression left = parseAdd();
            String[] ops = {"==", "!=", "<=", ">=", "<", ">"};
            for (String op : ops) {
                if (eat(op)) {
                    Expression right = parseAdd();
                    return of(a -> compare(op, a[0], a[1]) ? 1d : 0d, left, right);
                }
            }
            return left;
        }

        static boolean compare(String op, Object x, Object y) {
            int c;
            if (x instanceof String && y instanceof String) {
                c = ((String) x).compareTo((String) y);
            } else {
                c = Double.compare(toNumber(x), toNumber(y));
            }
            switch (op) {
                case "==": return c == 0;
                case "!=": return c != 0;
                case "<=": return c <= 0;
                case ">=": return c >= 0;
                case "<": return c < 0;
                default: return c > 0;
            }
        }

        Expression parseAdd() {
            Expression left = parseMul();
            while (true) {
                if (eat("+")) {
                    left = of(a -> a[0] instanceof String || a[1] instanceof String
                            ? str(a[0]) + str(a[1]) : (Object) (toNumber(a[0]) + toNumber(a[1])), left, parseMul());
                } else if (eat("-")) {
                    left = of(a -> toNumber(a[0]) - toNumber(a[1]), left, parseMul());
                } else {
                    return left;
                }
            }
        }

        static String str(Object v) {
            return v instanceof Double ? format((Double) v) : String.valueOf(v);
        }

        Expression parseMul() {
            Expression left = parseUnary();
            while (true) {
                if (eat("*")) {
                    left = of(a -> toNumber(a[0]) * toNumber(a[1]), left, parseUnary());
                } else if (eat("/")) {
                    left = of(a -> toNumber(a[0]) / toNumber(a[1]), left, parseUnary());
                } else if (eat("%")) {
                    left = of(a -> toNumber(a[0]) % toNumber(a[1]), left, parseUnary());
                } else {
                    return left;
                }
            }
        }

        Expression parseUnary() {
            if (eat("-")) {
                return of(a -> -toNumber(a[0]), parseUnary());
            }
            if (eat("!")) {
                return of(a -> toNumber(a[0]) == 0 ? 1d : 0d, parseUnary());
            }
            return parsePrimary();
        }

        Expression parsePrimary() {
            skip();
            if (pos >= s.length()) {
                throw new IllegalArgumentException("unexpected end of " + s);
            }
            char c = s.charAt(pos);
            if (c == '(') {
                pos++;
                Expression e = parseExpr();
                expect(")");
                return e;
            }
            if (c == '\'') {
                int end = s.indexOf('\'', pos + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("unclosed string in " + s);
                }
                String text = s.substring(pos + 1, end);
                pos = end + 1;
                return constant(text);
            }
            if (Character.isDigit(c) || c == '.') {
                int start = pos;
                if (s.startsWith("0x", pos) || s.startsWith("0X", pos)) {
                    pos += 2;
                    while (pos < s.length() && Character.digit(s.charAt(pos), 16) >= 0) {
                        pos++;
                    }
                    return constant((double) Long.parseLong(s.substring(start + 2, pos), 16));
                }
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                    pos++;
                }
                return constant(Double.parseDouble(s.substring(start, pos)));
            }
            if (c == '#' || c == '@') {
                pos++;
                final String name = name();
                final boolean number = c == '#';
                if (eat("[")) {
                    Expression index = parseExpr();
                    expect("]");
                    return of(a -> {
                        Object arr = vars.get(name);
                        int i = (int) toNumber(a[0]);
                        if (arr != null && arr.getClass().isArray() && i >= 0 && i < Array.getLength(arr)) {
                            Object v = Array.get(arr, i);
                            return v instanceof Number ? (Object) ((Number) v).doubleValue() : v;
                        }
                        return number ? (Object) 0d : "";
                    }, index);
                }
                return new Expression() {
                    @Override
                    Object value() {
                        return number ? (Object) vars.getDouble(name) : vars.getString(name);
                    }
                };
            }
            final String name = name();
            if (name.isEmpty()) {
                throw new IllegalArgumentException("unexpected '" + c + "' in " + s);
            }
            if (eat("(")) {
                List<Expression> args = new ArrayList<>();
                if (!eat(")")) {
                    do {
                        args.add(parseExpr());
                    } while (eat(","));
                    expect(")");
                }
                return function(name, args.toArray(new Expression[0]));
            }
            return new Expression() {
                @Override
                Object value() {
                    Object v = vars.get(name);
                    return v instanceof Number ? (Object) ((Number) v).doubleValue() : v;
                }
            };
        }

        Expression function(String name, Expression[] args) {
            switch (name) {
                case "ifelse":
                    return new Expression() {
                        @Override
                        Object value() {
                            int i = 0;
                            for (; i + 1 < args.length; i += 2) {
                                if (args[i].evaluate() != 0) {
                                    return args[i + 1].value();
                                }
                            }
                            return i < args.length ? args[i].value() : null;
                        }
                    };
                case "min":
                    return of(a -> Math.min(toNumber(a[0]), toNumber(a[1])), args);
                case "max":
                    return of(a -> Math.max(toNumber(a[0]), toNumber(a[1])), args);
                case "abs":
                    return of(a -> Math.abs(toNumber(a[0])), args);
                case "int":
                    return of(a -> (double) (long) toNumber(a[0]), args);
                case "round":
                    return of(a -> (double) Math.round(toNumber(a[0])), args);
                default:
                    throw new IllegalArgumentException("unknown function " + name);
            }
        }

        String name() {
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_' || s.charAt(pos) == '.')) {
                pos++;
            }
            return s.substring(start, pos);
        }

        void expect(String token) {
            if (!eat(token)) {
                throw new IllegalArgumentException("expected " + token + " in " + s);
            }
        }
    }
}
