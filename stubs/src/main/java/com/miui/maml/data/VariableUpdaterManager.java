// Stand-in for the MAML engine's variable updater registry (com.miui.maml.data.VariableUpdaterManager):
// the root whose variables the updaters write.
package com.miui.maml.data;

import com.miui.maml.ScreenElementRoot;

public class VariableUpdaterManager {
    private final ScreenElementRoot mRoot;

    public VariableUpdaterManager(ScreenElementRoot root) {
        this.mRoot = root;
    }

    public ScreenElementRoot getRoot() {
        return mRoot;
    }
}
