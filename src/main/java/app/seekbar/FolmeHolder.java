/*
 * Minimal FolmeObject that stores whatever Folme implementation is set on it and returns it from
 * folme(), which gives null until setFolmeImpl is called.
 */
package app.seekbar;

import miuix.animation.Folme;
import miuix.animation.FolmeObject;

public final class FolmeHolder implements FolmeObject {
    public Folme.ObjectFolmeImpl folmeImpl;

    @Override
    public final Folme.ObjectFolmeImpl folme() {
        return folmeImpl;
    }

    @Override
    public final void setFolmeImpl(Folme.ObjectFolmeImpl impl) {
        this.folmeImpl = impl;
    }
}
