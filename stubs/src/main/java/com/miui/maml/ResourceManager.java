// Stand-in for the MAML engine's resource manager (com.miui.maml.ResourceManager): holds the
// package's resource loader.
package com.miui.maml;

public class ResourceManager {
    private final ResourceLoader mResourceLoader;

    public ResourceManager(ResourceLoader loader) {
        this.mResourceLoader = loader;
    }

    public ResourceLoader getResourceLoader() {
        return mResourceLoader;
    }
}
