package com.miui.maml.widget.edit;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One widget's edit state in its saved form: plain values by variable name, and the save configs
 * of the kinds that carry more than one value. It is kept as JSON in the widget's config file and
 * made from a widget's var_config.xml by WidgetEditSave.BaseConfigToOneConfig.
 */
public final class OneConfig {
    // On/off, seek bar, text size and align style values.
    private Map<String, Double> numberConfig = new LinkedHashMap<>();
    // Colours, strings, edit texts, image selections and the edit link.
    private Map<String, String> stringConfig = new LinkedHashMap<>();
    private List<ColorGroupSaveConfig> colorGroupConfig = new ArrayList<>();
    private List<CustomColorSaveConfig> customColorConfig = new ArrayList<>();
    private List<DateSetSaveConfig> dateSetConfig = new ArrayList<>();
    @JsonAdapter(IntentSaveConfigAdapter.class)
    private HashMap<String, IntentSaveConfig> intentConfig = new HashMap<>();
    private List<MultiImageConfig> multiImageConfig = new ArrayList<>();
    private List<BackgroundModeSaveConfig> backgroundModeConfig = new ArrayList<>();
    private List<MultiModeImageListSaveConfig> multiModeImageListConfig = new ArrayList<>();
    private List<AnimationSaveConfig> animationConfig = new ArrayList<>();

    public final Map<String, Double> getNumberConfig() {
        return this.numberConfig;
    }

    public final Map<String, String> getStringConfig() {
        return this.stringConfig;
    }

    public final List<ColorGroupSaveConfig> getColorGroupConfig() {
        return this.colorGroupConfig;
    }

    public final List<CustomColorSaveConfig> getCustomColorConfig() {
        return this.customColorConfig;
    }

    public final List<DateSetSaveConfig> getDateSetConfig() {
        return this.dateSetConfig;
    }

    public final HashMap<String, IntentSaveConfig> getIntentConfig() {
        return this.intentConfig;
    }

    public final List<MultiImageConfig> getMultiImageConfig() {
        return this.multiImageConfig;
    }

    public final List<BackgroundModeSaveConfig> getBackgroundModeConfig() {
        return this.backgroundModeConfig;
    }

    public final List<MultiModeImageListSaveConfig> getMultiModeImageListConfig() {
        return this.multiModeImageListConfig;
    }

    public final List<AnimationSaveConfig> getAnimationConfig() {
        return this.animationConfig;
    }

    @Override
    public String toString() {
        return "OneConfig(numbers=" + this.numberConfig + ", strings=" + this.stringConfig
                + ", colorGroups=" + this.colorGroupConfig + ", customColors=" + this.customColorConfig
                + ", dateSets=" + this.dateSetConfig + ", intents=" + this.intentConfig
                + ", multiImages=" + this.multiImageConfig + ", backgroundModes=" + this.backgroundModeConfig
                + ", multiModeImageLists=" + this.multiModeImageListConfig + ", animations=" + this.animationConfig + ")";
    }
}
