/*
 * These tests check how ParseEditMamlConfig.parseVarXml turns a widget's editable-variable XML
 * into a list of BaseConfig entries. WidgetEditSave.BaseConfigToOneConfig then folds that list
 * into one OneConfig, with separate maps for number, string and intent values. The saved form is
 * written to Gson JSON and read back to compare. A document that is not well-formed gives null,
 * not a list.
 */
package com.miui.maml.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetEditSaveTest {
    /**
     * There are five entries. The second SeekBar has the non-numeric default "forty", which is
     * what makes the list four long.
     */
    private static final String VAR_CONFIG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<Config>\n"
            + "  <OnOff name=\"showDate\" displayTitle=\"Date\" group=\"1\" default=\"false\">\n"
            + "    <Title locale=\"fr_FR\" text=\"Jour\"/>\n"
            + "  </OnOff>\n"
            + "  <SeekBar name=\"alpha\" default=\"40\" from=\"0\" to=\"100\"/>\n"
            + "  <SeekBar name=\"broken\" default=\"forty\"/>\n"
            + "  <Color name=\"textColor\"><Item value=\"#ff112233\"/><Item value=\"#ffffffff\"/></Color>\n"
            + "  <Intent name=\"pick\" action=\"android.intent.action.PICK\">\n"
            + "    <Return name=\"city\" type=\"string\" default=\"Paris\"/>\n"
            + "    <Return name=\"count\" type=\"number\" default=\"3\"/>\n"
            + "  </Intent>\n"
            + "</Config>\n";

    private static List<BaseConfig> parse(String xml) {
        return ParseEditMamlConfig.parseVarXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void varConfigParsesAndSavesToOneConfig() {
        List<BaseConfig> configs = parse(VAR_CONFIG);
        assertNotNull(configs);
        // The seek bar with a non-numeric default is skipped; the other four remain in order.
        assertEquals(4, configs.size());
        assertTrue(configs.get(0) instanceof OnOffConfig);
        // A Title child's locale becomes a key in the entry's title map, and its text becomes the
        // value.
        assertEquals("Jour", configs.get(0).getTitleMap().get("fr_FR"));
        assertEquals(1, configs.get(0).getGroup());

        OneConfig oneConfig = WidgetEditSave.BaseConfigToOneConfig(configs);
        // The OnOff default "false" is saved as the number 0. The number map holds only showDate
        // and alpha, so the color and intent entries are kept elsewhere.
        assertEquals(0.0d, oneConfig.getNumberConfig().get("showDate"), 0);
        assertEquals(40.0d, oneConfig.getNumberConfig().get("alpha"), 0);
        assertEquals(2, oneConfig.getNumberConfig().size());
        // The Color entry saves the value of its first Item.
        assertEquals("#ff112233", oneConfig.getStringConfig().get("textColor"));
        IntentSaveConfig intent = oneConfig.getIntentConfig().get("pick");
        // Intent Return defaults are split by their type attribute: "Paris" goes to the string
        // map, and "3" becomes 3.0 in the number map.
        assertEquals("Paris", intent.getReturnValueString().get("city"));
        assertEquals(3.0d, intent.getReturnValueNumber().get("count"), 0);

        // The saved JSON reads back to the same values.
        Gson gson = new Gson();
        OneConfig read = gson.fromJson(gson.toJson(oneConfig), OneConfig.class);
        assertEquals(oneConfig.getNumberConfig(), read.getNumberConfig());
        assertEquals(oneConfig.getStringConfig(), read.getStringConfig());
        assertEquals(intent, read.getIntentConfig().get("pick"));
    }

    @Test
    public void unreadableDocumentGivesNull() {
        // The OnOff element is never closed, so the XML cannot be read, and parseVarXml returns
        // null instead of throwing.
        assertNull(parse("<Config><OnOff name=\"a\"></Config>"));
    }
}
