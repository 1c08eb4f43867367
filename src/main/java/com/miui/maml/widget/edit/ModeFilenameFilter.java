/*
 * Filters the file names in a directory with one of four matchers picked by mode. Each matcher
 * receives the stored path together with the directory and the name.
 */
package com.miui.maml.widget.edit;

import java.io.File;
import java.io.FilenameFilter;

public final class ModeFilenameFilter implements FilenameFilter {
    public final int mode;
    public final String path;

    public ModeFilenameFilter(String path, int mode) {
        this.mode = mode;
        this.path = path;
    }

    @Override
    public final boolean accept(File file, String name) {
        // The mode selects which matcher handles the file name
        switch (this.mode) {
            case 0:
                return MamlutilKt.matchesModeFile(this.path, file, name);
            case 1:
                return MamlutilKt.matchesPathFile(this.path, file, name);
            case 2:
                return ParseMamlResource.matchesModeResource(this.path, file, name);
            // Any mode other than 0, 1 or 2, including negative values, falls through to the
            // path-resource matcher.
            default:
                return ParseMamlResource.matchesPathResource(this.path, file, name);
        }
    }
}
