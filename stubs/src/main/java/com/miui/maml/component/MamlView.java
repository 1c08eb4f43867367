// Stand-in for the MAML engine's widget view (com.miui.maml.component.MamlView): a view that holds
// a ScreenElementRoot made from a MAML package. It draws nothing itself.
package com.miui.maml.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.miui.maml.ResourceManager;
import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.util.ZipResourceLoader;

public class MamlView extends FrameLayout {
    private ScreenElementRoot mRoot;

    // How the view runs its root; handed to the root before it loads.
    public static class Config {
    }

    public MamlView(Context context, String path, String innerPath, int mode, boolean autoRemoveCache, String type) {
        super(context);
        // Without a package path the root is handed over later (setRoot).
        if (path == null) {
            return;
        }
        ScreenElementRoot root = new ScreenElementRoot(new ScreenContext(context, new ResourceManager(new ZipResourceLoader(path, innerPath)), mode));
        if (root.load()) {
            setRoot(root);
        }
    }

    public ScreenElementRoot getRoot() {
        return mRoot;
    }

    protected void setRoot(ScreenElementRoot root) {
        this.mRoot = root;
        root.setView(this);
    }
}
