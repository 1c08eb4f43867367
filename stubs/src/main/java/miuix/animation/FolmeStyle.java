// Stand-in for the maker's UI library (miuix.animation.FolmeStyle): the style Folme.use/useAt/useValue
// hand out for one or more targets: state transitions (to / setTo / fromTo / cancel / end), touch
// and hover feedback. Arguments of to/setTo are read in order: a property (FloatProperty or String
// name) followed by a Number is a target value; AnimState adds its values; AnimConfig (or an array
// of them) adds ease, delay and listeners; any other String is the transition's tag.
package miuix.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.controller.FolmeBlink;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.FloatProperty;
import miuix.animation.property.ViewProperty;

public class FolmeStyle implements IStateStyle, ITouchStyle, IHoverStyle {
    private static Handler mainHandler;

    final List<AnimTarget> targets;
    public long flags;
    public int tintColor;
    public boolean noScale;
    boolean pressed;
    public HoverEffect hoverEffect = HoverEffect.NORMAL;
    public float feedbackRadius;
    FolmeBlink blink;

    FolmeStyle(List<AnimTarget> targets) {
        this.targets = targets;
    }

    private static final class Request {
        Object tag;
        final Map<Object, Double> values = new LinkedHashMap<>();
        final Map<Object, Double> inits = new LinkedHashMap<>();
        final List<AnimConfig> configs = new ArrayList<>();
    }

    private static Request parse(Object[] args) {
        Request r = new Request();
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a instanceof AnimConfig) {
                r.configs.add((AnimConfig) a);
            } else if (a instanceof AnimConfig[]) {
                r.configs.addAll(Arrays.asList((AnimConfig[]) a));
            } else if (a instanceof TransitionListener) {
                r.configs.add(new AnimConfig().addListeners((TransitionListener) a));
            } else if (a instanceof AnimState) {
                AnimState s = (AnimState) a;
                r.values.putAll(s.values);
                r.inits.putAll(s.initValues);
                r.tag = s.tag;
            } else if ((a instanceof FloatProperty || a instanceof String)
                    && i + 1 < args.length && args[i + 1] instanceof Number) {
                r.values.put(a, ((Number) args[i + 1]).doubleValue());
                i++;
            } else if (a != null) {
                r.tag = a;
            }
        }
        if (r.tag == null) {
            r.tag = "to_" + System.identityHashCode(r);
        }
        return r;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            synchronized (FolmeStyle.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(r);
        }
    }

    @Override
    public FolmeStyle to(Object... args) {
        Request r = parse(args);
        onMain(() -> run(r));
        return this;
    }

    @Override
    public FolmeStyle to(AnimState state, AnimConfig... configs) {
        return to(new Object[] {state, configs});
    }

    private void run(Request r) {
        for (AnimTarget t : targets) {
            t.takeOver(r.values.keySet());
            Transition tr = new Transition(t, r.tag, r.configs);
            for (Map.Entry<Object, Double> e : r.values.entrySet()) {
                Object key = e.getKey();
                Double init = r.inits.get(key);
                if (init != null) {
                    t.setValue(key, init.floatValue());
                }
                String name = AnimTarget.nameOf(key);
                tr.add(new Transition.Entry(key, t.getValue(key), e.getValue().floatValue(),
                        AnimConfig.easeFor(name, r.configs), AnimConfig.delayFor(name, r.configs)));
            }
            tr.start();
        }
    }

    @Override
    public FolmeStyle setTo(Object... args) {
        Request r = parse(args);
        onMain(() -> {
            for (AnimTarget t : targets) {
                t.takeOver(r.values.keySet());
                List<UpdateInfo> infos = new ArrayList<>();
                for (Map.Entry<Object, Double> e : r.values.entrySet()) {
                    t.setValue(e.getKey(), e.getValue().floatValue());
                    UpdateInfo info = new UpdateInfo(e.getKey(), AnimTarget.nameOf(e.getKey()));
                    info.value = e.getValue().floatValue();
                    info.isCompleted = true;
                    infos.add(info);
                }
                for (AnimConfig c : r.configs) {
                    for (TransitionListener l : new ArrayList<>(c.listeners)) {
                        l.onBegin(r.tag);
                        l.onUpdate(r.tag, infos);
                        l.onComplete(r.tag);
                    }
                }
            }
        });
        return this;
    }

    /** Sets the values at once, like setTo. */
    public FolmeStyle resetTo(Object... args) {
        return setTo(args);
    }

    @Override
    public FolmeStyle fromTo(AnimState from, AnimState to, AnimConfig... configs) {
        setTo(from);
        return to(to, configs);
    }

    @Override
    public FolmeStyle setFlags(long flags) {
        this.flags = flags;
        return this;
    }

    @Override
    public void cancel() {
        onMain(() -> {
            for (AnimTarget t : targets) {
                t.cancelRunningAnim();
            }
        });
    }

    /** Ends running transitions at their end values. */
    @Override
    public void end() {
        onMain(() -> {
            for (AnimTarget t : targets) {
                for (Transition tr : new ArrayList<>(t.running)) {
                    tr.complete();
                }
            }
        });
    }

    @Override
    public IAnimTarget getTarget() {
        return targets.isEmpty() ? null : targets.get(0);
    }

    public FolmeStyle state() {
        return this;
    }

    public FolmeStyle touch() {
        return this;
    }

    public FolmeStyle hover() {
        return this;
    }

    public FolmeBlink blink() {
        if (blink == null) {
            blink = new FolmeBlink((View) targets.get(0).getTargetObject());
        }
        return blink;
    }

    @Override
    public FolmeStyle setTint(int color) {
        // The colour is only stored: touchDown and handleTouchOf never draw it, whereas the
        // library tints the view with this colour while it is pressed.
        this.tintColor = color;
        return this;
    }

    @Override
    public FolmeStyle setNoScale(boolean noScale) {
        this.noScale = noScale;
        return this;
    }

    /** Presses scale the view down a little (unless setNoScale) and release brings it back. */
    @Override
    public void handleTouchOf(View view, AnimConfig... configs) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            if (action == MotionEvent.ACTION_DOWN) {
                touchDown(configs);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchUp(configs);
            }
            return false;
        });
    }

    /** The pressed look: scaled down a little unless setNoScale. */
    @Override
    public void touchDown(AnimConfig... configs) {
        if (!noScale) {
            to(ViewProperty.SCALE_X, 0.9f, ViewProperty.SCALE_Y, 0.9f, configs);
        }
    }

    @Override
    public void touchUp(AnimConfig... configs) {
        if (!noScale) {
            to(ViewProperty.SCALE_X, 1f, ViewProperty.SCALE_Y, 1f, configs);
        }
    }

    @Override
    public FolmeStyle setEffect(HoverEffect effect) {
        this.hoverEffect = effect;
        return this;
    }

    @Override
    public FolmeStyle setFeedbackRadius(float radius) {
        this.feedbackRadius = radius;
        return this;
    }

    /** Floated effects lift the view a little while a pointer hovers it. */
    @Override
    public void handleHoverOf(View view, AnimConfig... configs) {
        view.setOnHoverListener((v, event) -> {
            if (hoverEffect == HoverEffect.NORMAL) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_HOVER_ENTER) {
                to(ViewProperty.SCALE_X, 1.05f, ViewProperty.SCALE_Y, 1.05f, configs);
            } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                to(ViewProperty.SCALE_X, 1f, ViewProperty.SCALE_Y, 1f, configs);
            }
            return false;
        });
    }
}
