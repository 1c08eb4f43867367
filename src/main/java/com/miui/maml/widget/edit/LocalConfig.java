package com.miui.maml.widget.edit;

/**
 * Holds a subtitle and contentDescription pair, and neither goes through checkNotNullParameter.
 */
public final class LocalConfig {
    private final String contentDescription;
    private final String subtitle;

    public LocalConfig(String subtitle, String contentDescription) {
        this.subtitle = subtitle;
        this.contentDescription = contentDescription;
    }

    public final String getContentDescription() {
        return this.contentDescription;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }
}
