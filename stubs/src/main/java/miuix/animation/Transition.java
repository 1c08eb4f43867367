// Part of the stand-in for the maker's UI library (miuix.animation): one running Folme transition of
// a target, driven by a ValueAnimator; each property follows its own ease and delay and the
// listeners get begin, update, complete or cancel.
package miuix.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ColorProperty;
import miuix.animation.utils.EaseManager;

class Transition {
    static final class Entry {
        final Object key;
        final float from;
        final float to;
        final EaseManager.EaseStyle ease;
        final long delay;
        final long duration;
        final UpdateInfo info;

        Entry(Object key, float from, float to, EaseManager.EaseStyle ease, long delay) {
            this.key = key;
            this.from = from;
            this.to = to;
            this.ease = ease;
            this.delay = delay;
            this.duration = ease.getDuration();
            this.info = new UpdateInfo(key, AnimTarget.nameOf(key));
            this.info.value = from;
        }

        float valueAt(long playTime) {
            float t = duration <= 0 ? 1f : Math.max(0f, Math.min(1f, (playTime - delay) / (float) duration));
            if (playTime < delay) {
                return from;
            }
            float p = ease.apply(t);
            if (key instanceof ColorProperty) {
                return (Integer) new ArgbEvaluator().evaluate(Math.max(0f, Math.min(1f, p)),
                        (int) from, (int) to);
            }
            return from + (to - from) * p;
        }
    }

    final AnimTarget target;
    final Object tag;
    final List<Entry> entries = new ArrayList<>();
    final List<UpdateInfo> infos = new ArrayList<>();
    final List<TransitionListener> listeners = new ArrayList<>();
    private ValueAnimator animator;
    private boolean finished;

    Transition(AnimTarget target, Object tag, List<AnimConfig> configs) {
        this.target = target;
        this.tag = tag;
        for (AnimConfig c : configs) {
            listeners.addAll(c.listeners);
        }
    }

    void add(Entry e) {
        entries.add(e);
        infos.add(e.info);
    }

    void start() {
        long total = 0;
        for (Entry e : entries) {
            total = Math.max(total, e.delay + e.duration);
        }
        target.running.add(this);
        for (TransitionListener l : new ArrayList<>(listeners)) {
            l.onBegin(tag);
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(total);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> apply(a.getCurrentPlayTime(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!finished) {
                    complete();
                }
            }
        });
        animator.start();
    }

    private void apply(long playTime, boolean atEnd) {
        if (finished) {
            return;
        }
        for (Entry e : entries) {
            float v = atEnd ? e.to : e.valueAt(playTime);
            e.info.value = v;
            e.info.isCompleted = atEnd || playTime >= e.delay + e.duration;
            target.setValue(e.key, v);
        }
        Collection<UpdateInfo> list = new ArrayList<>(infos);
        for (TransitionListener l : new ArrayList<>(listeners)) {
            l.onUpdate(tag, list);
        }
    }

    /** Jumps to the end values and completes. */
    void complete() {
        if (finished) {
            return;
        }
        apply(Long.MAX_VALUE, true);
        finished = true;
        target.running.remove(this);
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        for (TransitionListener l : new ArrayList<>(listeners)) {
            l.onComplete(tag);
        }
    }

    void cancel() {
        if (finished) {
            return;
        }
        finished = true;
        target.running.remove(this);
        if (animator != null) {
            animator.cancel();
        }
        for (TransitionListener l : new ArrayList<>(listeners)) {
            l.onCancel(tag);
        }
    }

    void remove(Iterable<Object> keys) {
        for (Object key : keys) {
            String name = AnimTarget.nameOf(key);
            for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
                Entry e = it.next();
                if (AnimTarget.nameOf(e.key).equals(name)) {
                    it.remove();
                }
            }
        }
        if (entries.isEmpty()) {
            cancel();
        }
    }
}
