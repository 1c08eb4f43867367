package com.miui.maml.widget.edit;

public final class CustomEditLinkConfig extends BaseConfig {
    private String current;
    private final String link;

    public CustomEditLinkConfig(String link, String current) {
        // The name is always "customEditLocalId". Mask 12 is 4|8, which nulls titleMap and sets
        // group 0, and displayTitle is already null.
        super("customEditLocalId", null, null, 0, 12, null);
        B2.d_2.e(link, "link");
        B2.d_2.e(current, "current");
        this.link = link;
        this.current = current;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public CustomEditLinkConfig(String link, String current, int mask, B2.c_2 marker) {
        // Bit 2 replaces current with the empty string. link always passes through.
        this(link, (mask & 2) != 0 ? "" : current);
    }

    public final String getCurrent() {
        return this.current;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setCurrent(String current) {
        B2.d_2.e(current, "<set-?>");
        this.current = current;
    }
}
