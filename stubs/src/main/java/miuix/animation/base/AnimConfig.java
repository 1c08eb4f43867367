// Stand-in for the maker's UI library (miuix.animation.base.AnimConfig): ease, delay, per-property
// eases and listeners of one Folme transition.
package miuix.animation.base;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import miuix.animation.FolmeEase;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.FloatProperty;
import miuix.animation.utils.EaseManager;

public class AnimConfig {
    public EaseManager.EaseStyle ease;
    public long delay;
    public final Set<TransitionListener> listeners = new LinkedHashSet<>();
    public final Map<String, EaseManager.EaseStyle> specialEases = new HashMap<>();
    public final Map<String, Long> specialDelays = new HashMap<>();

    public AnimConfig() {
    }

    public AnimConfig setEase(EaseManager.EaseStyle ease) {
        this.ease = ease;
        return this;
    }

    public AnimConfig setEase(int style, float... factors) {
        this.ease = EaseManager.getStyle(style, factors);
        return this;
    }

    public AnimConfig setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public AnimConfig addListeners(TransitionListener... added) {
        for (TransitionListener l : added) {
            if (l != null) {
                listeners.add(l);
            }
        }
        return this;
    }

    public AnimConfig removeListeners(TransitionListener... removed) {
        if (removed.length == 0) {
            listeners.clear();
        }
        for (TransitionListener l : removed) {
            listeners.remove(l);
        }
        return this;
    }

    public AnimConfig setSpecial(String name, EaseManager.EaseStyle ease, float... values) {
        return setSpecial(name, ease, -1L, values);
    }

    public AnimConfig setSpecial(String name, EaseManager.EaseStyle ease, long delay, float... values) {
        if (ease != null) {
            specialEases.put(name, ease);
        }
        if (delay >= 0) {
            specialDelays.put(name, delay);
        }
        return this;
    }

    public AnimConfig setSpecial(FloatProperty property, EaseManager.EaseStyle ease, float... values) {
        return setSpecial(property.getName(), ease, -1L, values);
    }

    public AnimConfig setSpecial(FloatProperty property, EaseManager.EaseStyle ease, long delay, float... values) {
        return setSpecial(property.getName(), ease, delay, values);
    }

    /** The ease a property runs with: its own, else this config's, else a default spring. */
    public static EaseManager.EaseStyle easeFor(String name, Iterable<AnimConfig> configs) {
        EaseManager.EaseStyle found = null;
        for (AnimConfig c : configs) {
            EaseManager.EaseStyle special = c.specialEases.get(name);
            if (special != null) {
                return special;
            }
            if (c.ease != null) {
                found = c.ease;
            }
        }
        return found != null ? found : FolmeEase.spring(0.95f, 0.35f);
    }

    public static long delayFor(String name, Iterable<AnimConfig> configs) {
        long delay = 0;
        for (AnimConfig c : configs) {
            Long special = c.specialDelays.get(name);
            delay = Math.max(delay, c.delay + (special != null ? special : 0L));
        }
        return delay;
    }
}
