// Stand-in for the MAML engine's helpers (com.miui.maml.util.Utils): XML attribute reading, name
// lists and the two R8-merged static helpers the app's dispatchers call (a, triggerGC).
package com.miui.maml.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miui.maml.data.Variables;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils {
    public static int getAttrAsInt(Element e, String attr, int def) {
        try {
            return Integer.parseInt(e.getAttribute(attr).trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static float getAttrAsFloat(Element e, String attr, float def) {
        try {
            return Float.parseFloat(e.getAttribute(attr).trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static boolean getAttrAsBool(Element e, String attr, boolean def) {
        String value = e.getAttribute(attr).trim();
        if (value.isEmpty()) {
            return def;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static Element getChild(Element e, String tag) {
        if (e == null) {
            return null;
        }
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(tag)) {
                return (Element) node;
            }
        }
        return null;
    }

    public static double getVariableNumber(String name, Variables vars) {
        return vars.getDouble(name);
    }

    // True when str is one of the separator-joined entries of list.
    public static boolean isStringInList(String str, String list, String separator) {
        if (str == null || list == null) {
            return false;
        }
        for (String s : list.split(java.util.regex.Pattern.quote(separator))) {
            if (s.trim().equals(str)) {
                return true;
            }
        }
        return false;
    }

    // "a/b.png" + "2" -> "a/b_2.png".
    public static String addFileNameSuffix(String src, String suffix) {
        int dot = src.lastIndexOf('.');
        if (dot < 0) {
            return src + "_" + suffix;
        }
        return src.substring(0, dot) + "_" + suffix + src.substring(dot);
    }

    // Starts the intent's activity with the given options.
    public static void a(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void triggerGC() {
        System.gc();
    }
}
