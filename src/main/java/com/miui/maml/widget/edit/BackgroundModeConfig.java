/*
 * Describes a background choice as an int value and a resource type plus three name/URI string
 * pairs: uriName/uri, videoName/videoUri and foregroundName/foregroundUri. Each of the eight
 * fields declared here has a setter. A caller can therefore build one instance and then switch any
 * pair in place, while the inherited name, title, title map and group stay fixed.
 */
package com.miui.maml.widget.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

/**
 * The six string fields go through checkNotNullParameter both in the constructor and in their setters. value
 * and resType are plain ints with no such step.
 */
public final class BackgroundModeConfig extends BaseConfig {
    private String foregroundName;
    private String foregroundUri;
    /**
     * resType and value are only stored and returned here. Nothing in this class ties resType to
     * which of the three URI pairs applies.
     */
    private int resType;
    private String uri;
    private String uriName;
    private int value;
    private String videoName;
    private String videoUri;

    public BackgroundModeConfig(String n, String displayTitle, Map<String, String> titleMap, int group, int value, String uriName, String uri, String videoName, String videoUri, String foregroundName, String foregroundUri, int resType) {
        super(n, displayTitle, titleMap, group);
        // BaseConfig has already checked n under the label "name" before this line runs. A null n
        // therefore fails there first, and this second check only ever sees a non-null value.
        Intrinsics.checkNotNullParameter(n, "n");
        Intrinsics.checkNotNullParameter(uriName, "uriName");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(videoName, "videoName");
        Intrinsics.checkNotNullParameter(videoUri, "videoUri");
        Intrinsics.checkNotNullParameter(foregroundName, "foregroundName");
        Intrinsics.checkNotNullParameter(foregroundUri, "foregroundUri");
        // Fields are written only after all six string checks pass, so a null string stops
        // construction before any field of this class is set.
        this.value = value;
        this.uriName = uriName;
        this.uri = uri;
        this.videoName = videoName;
        this.videoUri = videoUri;
        this.foregroundName = foregroundName;
        this.foregroundUri = foregroundUri;
        this.resType = resType;
    }

    // Substitutes defaults for the arguments whose bit is set in mask.
    public BackgroundModeConfig(String n, String displayTitle, Map titleMap, int group, int value, String uriName, String uri, String videoName, String videoUri, String foregroundName, String foregroundUri, int resType, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 changes anything here: titleMap becomes null. Every other argument passes
        // through unchanged, including the six strings, so a null string still fails the checks in
        // the constructor above.
        this(n, displayTitle, (mask & 4) != 0 ? null : titleMap, group, value, uriName, uri, videoName, videoUri, foregroundName, foregroundUri, resType);
    }

    public final String getForegroundName() {
        return this.foregroundName;
    }

    public final String getForegroundUri() {
        return this.foregroundUri;
    }

    public final int getResType() {
        return this.resType;
    }

    public final String getUri() {
        return this.uri;
    }

    public final String getUriName() {
        return this.uriName;
    }

    public final int getValue() {
        return this.value;
    }

    public final String getVideoName() {
        return this.videoName;
    }

    public final String getVideoUri() {
        return this.videoUri;
    }

    /**
     * Each string setter passes its argument to checkNotNullParameter before assigning, matching how the
     * constructor handles the same field.
     */
    public final void setForegroundName(String foregroundName) {
        Intrinsics.checkNotNullParameter(foregroundName, "<set-?>");
        this.foregroundName = foregroundName;
    }

    public final void setForegroundUri(String foregroundUri) {
        Intrinsics.checkNotNullParameter(foregroundUri, "<set-?>");
        this.foregroundUri = foregroundUri;
    }

    /**
     * setResType and setValue store any int without a range check, unlike the string setters,
     * which reject null.
     */
    public final void setResType(int resType) {
        this.resType = resType;
    }

    public final void setUri(String uri) {
        Intrinsics.checkNotNullParameter(uri, "<set-?>");
        this.uri = uri;
    }

    public final void setUriName(String uriName) {
        Intrinsics.checkNotNullParameter(uriName, "<set-?>");
        this.uriName = uriName;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setVideoName(String videoName) {
        Intrinsics.checkNotNullParameter(videoName, "<set-?>");
        this.videoName = videoName;
    }

    public final void setVideoUri(String videoUri) {
        Intrinsics.checkNotNullParameter(videoUri, "<set-?>");
        this.videoUri = videoUri;
    }
}
