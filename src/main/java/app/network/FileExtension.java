/*
 * Lists the two file suffixes used for cached data; toString returns the dotted text, such as
 * ".json".
 */
package app.network;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public final String toString() {
        return extension;
    }
}
