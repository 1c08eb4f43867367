/*
 * Pairs a required link string with a mutable current string under the fixed name
 * "customEditLocalId".
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CustomEditLinkConfig extends BaseConfig {
    private String current;
    private final String link;

    public CustomEditLinkConfig(String link, String current) {
        // Mask 12 sets bits 4 and 8, so titleMap becomes null and group becomes 0. displayTitle is
        // passed as null directly.
        super("customEditLocalId", null, null, 0, 12, null);
        Intrinsics.checkNotNullParameter(link, "link");
        Intrinsics.checkNotNullParameter(current, "current");
        this.link = link;
        this.current = current;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public CustomEditLinkConfig(String link, String current, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces current with an empty string, which passes the not-null check. link has
        // no default here and must be non-null.
        this(link, (mask & 2) != 0 ? "" : current);
    }

    public final String getCurrent() {
        return this.current;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setCurrent(String current) {
        Intrinsics.checkNotNullParameter(current, "<set-?>");
        this.current = current;
    }
}
