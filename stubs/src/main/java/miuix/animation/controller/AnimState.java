// Stand-in for the maker's UI library (miuix.animation.controller.AnimState): a named set of target
// values (optionally with start values) for a Folme transition.
package miuix.animation.controller;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnimState {
    public final Object tag;
    /** Keys are FloatProperty objects or String names. */
    public final Map<Object, Double> values = new LinkedHashMap<>();
    public final Map<Object, Double> initValues = new LinkedHashMap<>();

    public AnimState() {
        this("anim_state_" + System.identityHashCode(new Object()));
    }

    public AnimState(Object tag) {
        this.tag = tag;
    }

    public AnimState add(Object property, double value) {
        values.put(property, value);
        return this;
    }

    public AnimState addWithInit(Object property, double initValue, double value) {
        initValues.put(property, initValue);
        values.put(property, value);
        return this;
    }

    @Override
    public String toString() {
        return "AnimState{" + tag + ", " + values + "}";
    }
}
