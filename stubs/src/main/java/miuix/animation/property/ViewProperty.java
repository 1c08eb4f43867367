// Stand-in for the maker's UI library (miuix.animation.property.ViewProperty): float properties of
// a View (alpha, auto-alpha, scale, translation) for Folme and PropertyValuesHolder.
package miuix.animation.property;

import android.view.View;

public abstract class ViewProperty extends FloatProperty<Object> {
    /** Smallest change worth drawing; kept for callers that pass one. */
    public final float minVisibleChange;

    public ViewProperty(String name) {
        this(name, 0.002f);
    }

    public ViewProperty(String name, float minVisibleChange) {
        super(name);
        this.minVisibleChange = minVisibleChange;
    }

    public static final ViewProperty ALPHA = new ViewProperty("alpha", 1.0f / 256.0f) {
        @Override
        public float getValue(Object target) {
            return ((View) target).getAlpha();
        }

        @Override
        public void setValue(Object target, float value) {
            ((View) target).setAlpha(value);
        }
    };

    /** Alpha that also hides the view at 0 and shows it above 0. */
    public static final ViewProperty AUTO_ALPHA = new ViewProperty("autoAlpha", 1.0f / 256.0f) {
        @Override
        public float getValue(Object target) {
            View view = (View) target;
            return view.getVisibility() == View.VISIBLE ? view.getAlpha() : 0.0f;
        }

        @Override
        public void setValue(Object target, float value) {
            View view = (View) target;
            view.setAlpha(value);
            int visibility = value > 0.0f ? View.VISIBLE : View.INVISIBLE;
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    };

    public static final ViewProperty SCALE_X = new ViewProperty("scaleX") {
        @Override
        public float getValue(Object target) {
            return ((View) target).getScaleX();
        }

        @Override
        public void setValue(Object target, float value) {
            ((View) target).setScaleX(value);
        }
    };

    public static final ViewProperty SCALE_Y = new ViewProperty("scaleY") {
        @Override
        public float getValue(Object target) {
            return ((View) target).getScaleY();
        }

        @Override
        public void setValue(Object target, float value) {
            ((View) target).setScaleY(value);
        }
    };

    public static final ViewProperty TRANSLATION_X = new ViewProperty("translationX", 1.0f) {
        @Override
        public float getValue(Object target) {
            return ((View) target).getTranslationX();
        }

        @Override
        public void setValue(Object target, float value) {
            ((View) target).setTranslationX(value);
        }
    };

    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY", 1.0f) {
        @Override
        public float getValue(Object target) {
            return ((View) target).getTranslationY();
        }

        @Override
        public void setValue(Object target, float value) {
            ((View) target).setTranslationY(value);
        }
    };

    /** The view properties that a string key names, for targets addressed by name. */
    public static ViewProperty byName(String name) {
        for (ViewProperty p : new ViewProperty[] {ALPHA, AUTO_ALPHA, SCALE_X, SCALE_Y, TRANSLATION_X, TRANSLATION_Y}) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
