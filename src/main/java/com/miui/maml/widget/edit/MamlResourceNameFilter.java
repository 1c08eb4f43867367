/*
 * Filters directory entries by name, handing each parent directory and name to
 * ParseMamlResource.isResourceName for the decision.
 */
package com.miui.maml.widget.edit;

import java.io.File;
import java.io.FilenameFilter;

public final class MamlResourceNameFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        return ParseMamlResource.isResourceName(file, name);
    }
}
