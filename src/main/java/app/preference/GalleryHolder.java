package app.preference;

import miuix.preference.GalleryPreference;

/**
 * Holds the gallery preference a view was bound for.
 */
public class GalleryHolder {
    public final GalleryPreference preference;

    public GalleryHolder(GalleryPreference preference) {
        this.preference = preference;
    }
}
