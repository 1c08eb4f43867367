/*
 * Turns parsed var_config entries into a fresh OneConfig holding each variable's starting value,
 * and writes a widget's local id into its engine's variables. BaseConfigToOneConfig walks the list
 * once and sends each entry by its runtime type to a plain number, a plain string or one of the
 * typed save lists. putFirst, toBackgroundModeSaveConfig and toIntentSaveConfig are the shared
 * conversions. Entries keep the list's order; a later entry with the same name replaces an earlier
 * one in the keyed maps.
 */
package com.miui.maml.widget.edit;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.component.MamlView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the parsed entries of a widget's var_config.xml into the saved form (OneConfig), each entry
 * at its default, and tells a widget's engine its local id.
 */
public final class WidgetEditSave {
    // The variable a widget's custom edit link reads its local id from.
    public static final String LOCAL_ID = "customEditLocalId";

    private WidgetEditSave() {
    }

    public static OneConfig BaseConfigToOneConfig(List<BaseConfig> configs) {
        OneConfig oneConfig = new OneConfig();
        for (BaseConfig config : configs) {
            String name = config.getName();
            // The first matching instanceof decides where an entry goes, so each entry lands in at
            // most one place; an image pick matches none and is left out.
            if (config instanceof OnOffConfig) {
                // An on/off default is stored as the number 1.0 for on and 0.0 for off.
                oneConfig.getNumberConfig().put(name, ((OnOffConfig) config).getDefaultOn() ? 1.0d : 0.0d);
            } else if (config instanceof SeekBarConfig) {
                oneConfig.getNumberConfig().put(name, (double) ((SeekBarConfig) config).getDef());
            } else if (config instanceof TextSizeConfig) {
                oneConfig.getNumberConfig().put(name, (double) ((TextSizeConfig) config).getDef());
            } else if (config instanceof AlignStyleConfig) {
                oneConfig.getNumberConfig().put(name, (double) ((AlignStyleConfig) config).getDef());
            } else if (config instanceof StringVarConfig) {
                oneConfig.getStringConfig().put(name, ((StringVarConfig) config).getValue());
            } else if (config instanceof ColorConfig) {
                // Colours, edit texts and image selections start at their first listed value; with
                // no values the name gets no string entry at all.
                putFirst(oneConfig, name, ((ColorConfig) config).getValues());
            } else if (config instanceof EditTextConfig) {
                putFirst(oneConfig, name, ((EditTextConfig) config).getValueList());
            } else if (config instanceof ImageSelectConfig) {
                putFirst(oneConfig, name, ((ImageSelectConfig) config).getValues());
            } else if (config instanceof CustomEditLinkConfig) {
                oneConfig.getStringConfig().put(name, ((CustomEditLinkConfig) config).getCurrent());
            } else if (config instanceof ColorGroupConfig) {
                Map<String, String> selectColors = new LinkedHashMap<>();
                // Each colour in the group starts at its first Item; a colour with no items is
                // left out of the map rather than stored empty.
                for (ColorConfig color : ((ColorGroupConfig) config).getColors()) {
                    if (!color.getValues().isEmpty()) {
                        selectColors.put(color.getName(), color.getValues().get(0));
                    }
                }
                oneConfig.getColorGroupConfig().add(new ColorGroupSaveConfig(name, selectColors, 0));
            } else if (config instanceof CustomColorConfig) {
                CustomColorConfig customColor = (CustomColorConfig) config;
                oneConfig.getCustomColorConfig().add(new CustomColorSaveConfig(name, customColor.getDef(), customColor.getIndex()));
            } else if (config instanceof DateSetConfig) {
                DateSetConfig dateSet = (DateSetConfig) config;
                oneConfig.getDateSetConfig().add(new DateSetSaveConfig(name, dateSet.getDefaultValue(), dateSet.getRepeatName(), dateSet.getRepeat()));
            } else if (config instanceof IntentConfig) {
                // Intents are keyed by name, so two Intent entries with one name keep only the
                // later one.
                oneConfig.getIntentConfig().put(name, toIntentSaveConfig((IntentConfig) config));
            } else if (config instanceof MultiImageSelect) {
                oneConfig.getMultiImageConfig().add(new MultiImageConfig(name, ((MultiImageSelect) config).getDefArray()));
            } else if (config instanceof BackgroundModeConfig) {
                oneConfig.getBackgroundModeConfig().add(toBackgroundModeSaveConfig((BackgroundModeConfig) config));
            } else if (config instanceof MultiModeImageListConfig) {
                MultiModeImageListConfig list = (MultiModeImageListConfig) config;
                // A null item list is saved as null, not as an empty list; otherwise each mode is
                // converted in order.
                List<BackgroundModeSaveConfig> items = null;
                if (list.getItemList() != null) {
                    items = new ArrayList<>();
                    for (BackgroundModeConfig item : list.getItemList()) {
                        items.add(toBackgroundModeSaveConfig(item));
                    }
                }
                oneConfig.getMultiModeImageListConfig().add(new MultiModeImageListSaveConfig(name, list.getSize(), items));
            } else if (config instanceof AnimationVarConfig) {
                AnimationVarConfig anim = (AnimationVarConfig) config;
                oneConfig.getAnimationConfig().add(new AnimationSaveConfig(name, anim.getX(), anim.getY(), anim.getScaleX(), anim.getScaleY(), anim.getRotation(), anim.getDisplayScale()));
            }
            // An image pick has no value until the user picks one.
        }
        return oneConfig;
    }

    // Puts the widget's local id where its custom edit link reads it.
    public static void setLocalId(MamlView mamlView, String localId) {
        // When the view has no root, the id is not stored anywhere.
        ScreenElementRoot root = mamlView.getRoot();
        if (root != null) {
            root.getVariables().put(LOCAL_ID, localId);
        }
    }

    private static void putFirst(OneConfig oneConfig, String name, List<String> values) {
        // A null or empty list adds nothing, so the name stays absent rather than mapping to "".
        if (values != null && !values.isEmpty()) {
            oneConfig.getStringConfig().put(name, values.get(0));
        }
    }

    /**
     * Copies the fields one by one, the same way for a standalone mode and for each item of a
     * MultiModeImageList.
     */
    private static BackgroundModeSaveConfig toBackgroundModeSaveConfig(BackgroundModeConfig config) {
        return new BackgroundModeSaveConfig(config.getName(), config.getValue(), config.getUriName(), config.getUri(),
                config.getVideoName(), config.getVideoUri(), config.getForegroundName(), config.getForegroundUri(), config.getResType());
    }

    // Each return value is saved under its name as a number or a string, as its value type says.
    private static IntentSaveConfig toIntentSaveConfig(IntentConfig config) {
        // The three lists are read as parallel by index and may be shorter than the names. A
        // missing type counts as a string, and a missing default counts as empty. For example,
        // names [a, b], types [number] and defaults ["5"] give numbers {a=5.0} and strings {b=""}.
        Map<String, String> strings = new HashMap<>();
        Map<String, Double> numbers = new HashMap<>();
        List<String> names = config.getReturnValue();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                String type = config.getValueType() != null && i < config.getValueType().size() ? config.getValueType().get(i) : null;
                String def = config.getDefaultValue() != null && i < config.getDefaultValue().size() ? config.getDefaultValue().get(i) : null;
                if ("number".equals(type)) {
                    // An empty number default becomes 0.0. parseIntent already checked this same
                    // parse when reading the XML.
                    numbers.put(names.get(i), def == null || def.isEmpty() ? 0.0d : Double.parseDouble(def));
                } else {
                    strings.put(names.get(i), def == null ? "" : def);
                }
            }
        }
        return new IntentSaveConfig(config.getName(), strings, numbers);
    }
}
