// Stand-in for the maker's UI library (miuix.animation.Folme): hands out the animation style of
// objects (views, the project's state objects, or plain names) and keeps each object's values and
// running transitions.
package miuix.animation;

import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Folme {
    private static final Map<Object, AnimTarget> TARGETS = new WeakHashMap<>();
    private static final Map<Object, FolmeStyle> STYLES = new WeakHashMap<>();

    /** The style a FolmeObject keeps for itself. */
    public static class ObjectFolmeImpl extends FolmeStyle {
        ObjectFolmeImpl(List<AnimTarget> targets) {
            super(targets);
        }
    }

    static synchronized AnimTarget targetOf(Object obj) {
        AnimTarget t = TARGETS.get(obj);
        if (t == null) {
            t = new AnimTarget(obj);
            TARGETS.put(obj, t);
        }
        return t;
    }

    public static synchronized FolmeStyle use(Object... targets) {
        if (targets.length == 1) {
            Object obj = targets[0];
            if (obj instanceof FolmeObject) {
                FolmeObject fo = (FolmeObject) obj;
                if (fo.folme() == null) {
                    fo.setFolmeImpl(new ObjectFolmeImpl(Collections.singletonList(targetOf(obj))));
                }
                return fo.folme();
            }
            FolmeStyle style = STYLES.get(obj);
            if (style == null) {
                style = new FolmeStyle(Collections.singletonList(targetOf(obj)));
                STYLES.put(obj, style);
            }
            return style;
        }
        List<AnimTarget> list = new ArrayList<>();
        for (Object obj : targets) {
            list.add(targetOf(obj));
        }
        return new FolmeStyle(list);
    }

    public static FolmeStyle useAt(View... views) {
        return use((Object[]) views);
    }

    public static FolmeStyle useValue(Object... targets) {
        if (targets.length == 0) {
            return use(new Object());
        }
        return use(targets);
    }

    /** Cancels the objects' transitions and forgets them. */
    public static void clean(Object... targets) {
        for (Object obj : targets) {
            AnimTarget t;
            synchronized (Folme.class) {
                t = TARGETS.remove(obj);
                STYLES.remove(obj);
            }
            if (t != null) {
                new FolmeStyle(Collections.singletonList(t)).cancel();
            }
        }
    }

    /** A view is dragged while a press of its touch style is held. */
    public static synchronized boolean isInDraggingState(View view) {
        FolmeStyle style = STYLES.get(view);
        return style != null && style.pressed;
    }
}
