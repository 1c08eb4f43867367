/*
 * Copies an integer from hyper-material notifications into the variable enable_hyper_material and
 * then asks the root to update.
 */
package com.miui.maml.data;

import android.content.Context;
import android.content.Intent;

import com.miui.maml.NotifierManager;

public class HyperMaterialVariableUpdater extends NotifierVariableUpdater {
    public static final String USE_TAG = "HyperMaterial";
    private IndexedVariable mEnableHyperMaterial;

    public HyperMaterialVariableUpdater(VariableUpdaterManager vum) {
        super(vum, NotifierManager.TYPE_HYPER_MATERIAL);
        this.mEnableHyperMaterial = new IndexedVariable("enable_hyper_material", getRoot().getContext().mVariables, true);
    }

    @Override
    public void onNotify(Context context, Intent intent, Object notifyValue) {
        // Payloads that are not Integer, including null, are ignored, so the variable keeps its
        // last value and no update is requested.
        if (notifyValue instanceof Integer) {
            this.mEnableHyperMaterial.set(((Integer) notifyValue).intValue());
            // Called after the set so the update sees the new value.
            getRoot().requestUpdate();
        }
    }
}
