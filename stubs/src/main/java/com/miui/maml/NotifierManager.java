// Stand-in for the MAML engine's notifier registry (com.miui.maml.NotifierManager): the notify type
// names variable updaters register for.
package com.miui.maml;

public class NotifierManager {
    public static final String TYPE_HYPER_MATERIAL = "HyperMaterial";
}
