// Stand-in for the maker's floating-activity library (floatingcore.AnimConfigs): the Folme configs
// of the floating panel (0 = side slide, 1 = enter, 2 = dismiss) and the attach fade-in.
package floatingcore;

import android.view.View;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;

public final class AnimConfigs {
    private AnimConfigs() {
    }

    /** A new config for the given kind: 0 side slide, 1 panel enter, 2 panel dismiss. */
    public static AnimConfig createConfig(int kind) {
        AnimConfig config = new AnimConfig();
        switch (kind) {
            case 1:
                config.setEase(-2, 0.9f, 0.4f);
                break;
            case 2:
                config.setEase(-2, 0.95f, 0.3f);
                break;
            default:
                config.setEase(-2, 0.9f, 0.3f);
                break;
        }
        return config;
    }

    public static AnimConfig getConfig(int kind) {
        return createConfig(kind);
    }

    /** Fades the view in from transparent with the given config. */
    public static void applyConfig(View view, AnimConfig config) {
        if (view == null) {
            return;
        }
        Folme.useAt(view).state().setTo(ViewProperty.ALPHA, 0f)
                .to(new AnimState().add(ViewProperty.ALPHA, 1.0), config);
    }

    /** The attach animation of a floating panel's content. */
    public static void animateIn(View view) {
        applyConfig(view, createConfig(0));
    }
}
