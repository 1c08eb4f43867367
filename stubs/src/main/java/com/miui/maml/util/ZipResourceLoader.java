// Stand-in for the MAML engine's zip package loader (com.miui.maml.util.ZipResourceLoader): reads
// files of a MAML package archive, optionally under an inner folder.
package com.miui.maml.util;

import com.miui.maml.ResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceLoader extends ResourceLoader {
    private final String mPath;
    private final String mInnerPath;

    public ZipResourceLoader(String path, String innerPath) {
        this.mPath = path;
        this.mInnerPath = innerPath;
    }

    @Override
    public InputStream getInputStream(String name) {
        String entryName = mInnerPath == null || mInnerPath.isEmpty() ? name : mInnerPath + "/" + name;
        try (ZipFile zip = new ZipFile(mPath)) {
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return new ByteArrayInputStream(in.readAllBytes());
            }
        } catch (Exception e) {
            MamlLog.e("ZipResourceLoader", "read " + entryName + " from " + mPath + " failed", e);
            return null;
        }
    }
}
