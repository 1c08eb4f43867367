/*
 * Lets a directory listing keep only files that MamlutilKt.isMamlFile accepts.
 */
package com.miui.maml.widget.edit;

import java.io.File;
import java.io.FileFilter;

public final class MamlFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return MamlutilKt.isMamlFile(file);
    }
}
