/*
 * Turns a var_config.xml stream into a list of BaseConfig objects. parseVarXml builds a DOM and
 * hands each element child of the root to parseConfig, which picks a constructor or a
 * kind-specific helper by tag name. Small attribute readers (required, attr, or, integer, dbl,
 * bool) fill in each field. required and the number parsers throw RuntimeExceptions, which
 * parseVarXml catches per entry, so one bad entry drops only itself. Nested Title, Item, Color,
 * Return and BackgroundMode elements are found only through children, which looks one level down.
 */
package com.miui.maml.widget.edit;

import com.miui.maml.util.MamlLog;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a widget's var_config.xml: each child of the root element is one editable variable, its tag
 * the kind, its attributes the kind's fields, e.g.
 * <pre>
 * &lt;Config&gt;
 *   &lt;OnOff name="showDate" displayTitle="Date" group="1" default="true"&gt;
 *     &lt;Title locale="fr_FR" text="Date"/&gt;
 *   &lt;/OnOff&gt;
 *   &lt;SeekBar name="alpha" default="50" from="0" to="100"/&gt;
 *   &lt;Color name="textColor"&gt;&lt;Item value="#ffffffff"/&gt;&lt;/Color&gt;
 * &lt;/Config&gt;
 * </pre>
 * An entry that can't be read (no name, a bad number, an unknown kind) is logged and skipped.
 */
public final class ParseEditMamlConfig {
    private static final String TAG = "ParseEditMamlConfig";

    private ParseEditMamlConfig() {
    }

    // Returns null when the stream is not a readable XML document.
    public static List<BaseConfig> parseVarXml(InputStream inputStream) {
        Element root;
        try {
            // Any failure here returns null rather than an empty list: building the parser,
            // reading the stream, or malformed XML. This lets callers tell an unreadable file from
            // one that has no entries.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement();
        } catch (Exception e) {
            MamlLog.e(TAG, "parse var_config.xml failed", e);
            return null;
        }
        List<BaseConfig> configs = new ArrayList<>();
        // Passing a null tag takes every element child in document order, so the result keeps the
        // file's order; text, whitespace and comment nodes are skipped.
        for (Element child : children(root, null)) {
            try {
                BaseConfig config = parseConfig(child);
                if (config != null) {
                    configs.add(config);
                } else {
                    MamlLog.w(TAG, "unknown config kind " + child.getTagName());
                }
            } catch (RuntimeException e) {
                MamlLog.w(TAG, "skip malformed " + child.getTagName() + ": " + e);
            }
        }
        return configs;
    }

    /**
     * Returns null for an unknown tag, and throws when a required attribute is missing or a number
     * does not parse.
     */
    private static BaseConfig parseConfig(Element e) {
        String tag = e.getTagName();
        // CustomEditLink and AnimationVar are handled before name is required. The link needs a
        // link attribute instead, and current reads as "" when absent. The animation falls back to
        // position 0, rotation 0 and scales of 1.
        if ("CustomEditLink".equals(tag)) {
            return new CustomEditLinkConfig(required(e, "link"), e.getAttribute("current"));
        }
        if ("AnimationVar".equals(tag)) {
            return new AnimationVarConfig(required(e, "name"), dbl(e, "x", 0), dbl(e, "y", 0), dbl(e, "scaleX", 1), dbl(e, "scaleY", 1),
                    dbl(e, "rotation", 0), dbl(e, "displayScale", 1));
        }
        // Every other kind needs a name, unknown tags included. So an unknown tag without a name
        // is logged as malformed, not as unknown.
        String name = required(e, "name");
        // An absent displayTitle gives null, but displayTitle="" gives an empty title.
        String title = e.hasAttribute("displayTitle") ? e.getAttribute("displayTitle") : null;
        Map<String, String> titles = titleMap(e);
        int group = integer(e, "group", 0);
        switch (tag) {
            case "OnOff":
                // Without a default the switch is on. With one, only "true" (any case) or "1"
                // count as on, so default="yes" is off.
                return new OnOffConfig(name, title, titles, group, bool(e, "default", true));
            case "SeekBar":
                // A SeekBar without from/to runs 0..100; a TextSize without them (below) gets
                // 0..0, and an AlignStyle gets 0..5.
                return new SeekBarConfig(name, title, titles, group, integer(e, "default", 0), integer(e, "from", 0), integer(e, "to", 100), integer(e, "uiType", 0));
            case "TextSize":
                return new TextSizeConfig(name, title, titles, group, integer(e, "default", 0), integer(e, "from", 0), integer(e, "to", 0));
            case "AlignStyle":
                return new AlignStyleConfig(name, title, titles, group, integer(e, "default", 0), integer(e, "from", 0), integer(e, "to", 5));
            case "StringVar":
                return new StringVarConfig(name, title, titles, group, e.getAttribute("value"));
            case "Color":
                return parseColor(e, name, title, titles, group);
            case "ColorGroup": {
                List<ColorConfig> colors = new ArrayList<>();
                // Only Color children count. Each needs its own name, gets no displayTitle, reads
                // its own Title map and takes the group number of the enclosing ColorGroup.
                for (Element color : children(e, "Color")) {
                    colors.add(parseColor(color, required(color, "name"), null, titleMap(color), group));
                }
                return new ColorGroupConfig(name, title, titles, group, integer(e, "uiType", 0), colors);
            }
            case "CustomColor":
                return new CustomColorConfig(name, title, titles, group, itemValues(e), e.getAttribute("default"), integer(e, "index", 0));
            case "DateSet":
                // An absent default reads as "", which Long.parseLong rejects, so a DateSet
                // without a default is skipped.
                return new DateSetConfig(name, title, titles, group, Long.parseLong(e.getAttribute("default").trim()),
                        e.hasAttribute("repeatName") ? e.getAttribute("repeatName") : null, integer(e, "repeat", 0));
            case "EditText":
                return new EditTextConfig(name, title, titles, group, itemValues(e), bool(e, "editable", true), integer(e, "minLength", 0), integer(e, "maxLength", 0));
            case "ImagePick":
                return new ImagePickConfig(name, title, titles, group);
            case "ImageSelect": {
                List<String> subtitles = new ArrayList<>();
                // Walks the same Item children as itemValues, so subtitles and values line up
                // index by index; a missing subtitle becomes "".
                for (Element item : children(e, "Item")) {
                    subtitles.add(item.getAttribute("subtitle"));
                }
                return new ImageSelectConfig(name, title, titles, group, itemValues(e), subtitles, integer(e, "width", 0), integer(e, "height", 0), integer(e, "uiType", 0));
            }
            case "Intent":
                return parseIntent(e, name, title, titles, group);
            case "MultiImageSelect":
                return parseMultiImage(e, name, title, titles, group);
            case "BackgroundMode":
                return parseBackgroundMode(e, name, title, titles, group);
            case "MultiModeImageList": {
                List<BackgroundModeConfig> items = new ArrayList<>();
                for (Element item : children(e, "BackgroundMode")) {
                    // Nested modes need no name and fall back to "bgmode"; they get no title and
                    // no Title map.
                    items.add(parseBackgroundMode(item, item.hasAttribute("name") ? item.getAttribute("name") : "bgmode", null, null, group));
                }
                // Without a size attribute the size is the number of nested BackgroundMode items,
                // e.g. three children give 3.
                return new MultiModeImageListConfig(name, title, titles, group, integer(e, "size", items.size()), items);
            }
            default:
                return null;
        }
    }

    private static ColorConfig parseColor(Element e, String name, String title, Map<String, String> titles, int group) {
        return new ColorConfig(name, title, titles, group, itemValues(e));
    }

    // Each <Return name type default/> is one value the started activity hands back.
    private static IntentConfig parseIntent(Element e, String name, String title, Map<String, String> titles, int group) {
        List<String> returnValue = new ArrayList<>();
        List<String> valueType = new ArrayList<>();
        List<String> defaultValue = new ArrayList<>();
        for (Element ret : children(e, "Return")) {
            String type = ret.hasAttribute("type") ? ret.getAttribute("type") : "string";
            String def = ret.getAttribute("default");
            // The parsed number is discarded, so this only validates. A number Return whose
            // default is not numeric throws, and the whole Intent entry is skipped; an empty
            // default is allowed.
            if ("number".equals(type) && !def.isEmpty()) {
                Double.parseDouble(def);
            }
            returnValue.add(required(ret, "name"));
            valueType.add(type);
            defaultValue.add(def);
        }
        // attr leaves absent action, package, class and uri as null rather than "".
        return new IntentConfig(name, title, titles, group, attr(e, "action"), attr(e, "package"), attr(e, "class"), attr(e, "uri"),
                integer(e, "flags", 0), returnValue, valueType, defaultValue);
    }

    private static MultiImageSelect parseMultiImage(Element e, String name, String title, Map<String, String> titles, int group) {
        List<String> values = new ArrayList<>();
        List<ItemConfig> subtitles = new ArrayList<>();
        for (Element item : children(e, "Item")) {
            String value = required(item, "value");
            values.add(value);
            Map<String, LocalConfig> locals = new LinkedHashMap<>();
            for (Element t : children(item, "Title")) {
                // Each Title needs a locale; its text and contentDescription are null when absent.
                locals.put(required(t, "locale"), new LocalConfig(attr(t, "text"), attr(t, "contentDescription")));
            }
            // A missing subtitle becomes "", while missing valueDark and contentDescription become
            // null.
            subtitles.add(new ItemConfig(item.getAttribute("subtitle"), value, attr(item, "valueDark"), attr(item, "contentDescription"), locals));
        }
        String def = e.getAttribute("default").trim();
        // The default is a comma list: " 0, 2,1" trims and splits to "0"," 2","1" and becomes
        // [0.0, 2.0, 1.0]. An empty default gives an empty array. "1,,2" throws on the empty
        // middle part, while String.split drops trailing empties, so "1,2," gives [1.0, 2.0].
        String[] parts = def.isEmpty() ? new String[0] : def.split(",");
        double[] defArray = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            defArray[i] = Double.parseDouble(parts[i].trim());
        }
        return new MultiImageSelect(name, title, bool(e, "single", false), titles, group, values, subtitles,
                integer(e, "width", 0), integer(e, "height", 0), integer(e, "uiType", 0), integer(e, "shapeType", 0), defArray);
    }

    private static BackgroundModeConfig parseBackgroundMode(Element e, String name, String title, Map<String, String> titles, int group) {
        // Absent variable names fall back to "imageUri", "videoUri" and "foregroundUri"; absent
        // uri values read as "".
        return new BackgroundModeConfig(name, title, titles, group, integer(e, "value", 0),
                or(e, "uriName", "imageUri"), e.getAttribute("uri"), or(e, "videoName", "videoUri"), e.getAttribute("videoUri"),
                or(e, "foregroundName", "foregroundUri"), e.getAttribute("foregroundUri"), integer(e, "resType", 0));
    }

    // <Title locale="..." text="..."/> children give the title in other languages.
    private static Map<String, String> titleMap(Element e) {
        // Returns null, not an empty map, when there are no Title children. A repeated locale
        // keeps its first position, but the later text wins.
        List<Element> list = children(e, "Title");
        if (list.isEmpty()) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (Element t : list) {
            map.put(required(t, "locale"), t.getAttribute("text"));
        }
        return map;
    }

    private static List<String> itemValues(Element e) {
        // Each Item must carry a value; no Item children give an empty list.
        List<String> values = new ArrayList<>();
        for (Element item : children(e, "Item")) {
            values.add(required(item, "value"));
        }
        return values;
    }

    /**
     * Only direct children are matched, unlike getElementsByTagName, which also returns deeper
     * descendants.
     */
    private static List<Element> children(Element e, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && (tag == null || tag.equals(((Element) node).getTagName()))) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static String required(Element e, String attr) {
        String value = e.getAttribute(attr);
        // getAttribute returns "" for an absent attribute, so absent and empty both count as
        // missing here.
        if (value.isEmpty()) {
            throw new IllegalArgumentException("missing " + attr);
        }
        return value;
    }

    /**
     * Unlike getAttribute, this tells absent (null) apart from empty ("").
     */
    private static String attr(Element e, String attr) {
        return e.hasAttribute(attr) ? e.getAttribute(attr) : null;
    }

    private static String or(Element e, String attr, String def) {
        return e.hasAttribute(attr) ? e.getAttribute(attr) : def;
    }

    private static int integer(Element e, String attr, int def) {
        // The value is trimmed, so " 12 " reads as 12. A present but empty or fractional value
        // such as "1.5" throws rather than falling back to def.
        return e.hasAttribute(attr) ? Integer.parseInt(e.getAttribute(attr).trim()) : def;
    }

    private static double dbl(Element e, String attr, double def) {
        // Same rule as integer: only an absent attribute takes def; a present empty value throws.
        return e.hasAttribute(attr) ? Double.parseDouble(e.getAttribute(attr).trim()) : def;
    }

    private static boolean bool(Element e, String attr, boolean def) {
        if (!e.hasAttribute(attr)) {
            return def;
        }
        String value = e.getAttribute(attr).trim();
        // Anything other than "true" (any case) or "1" is false, including a present but empty
        // value.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
