// Stand-in for the maker's UI library (miuix.animation.controller.FolmeBlink): blinks a view (its
// alpha dips and comes back, the given number of times) and tells attached observers when done.
package miuix.animation.controller;

import android.view.View;
import java.util.ArrayList;
import java.util.List;
import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.internal.BlinkStateObserver;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.ViewProperty;

public class FolmeBlink {
    private final View view;
    private final List<BlinkStateObserver> observers = new ArrayList<>();
    public int tintMode;
    public float blinkRadius;
    private int remaining;
    private float restAlpha = 1f;

    public FolmeBlink(View view) {
        this.view = view;
    }

    public FolmeBlink setTintMode(int mode) {
        this.tintMode = mode;
        return this;
    }

    public FolmeBlink setBlinkRadius(float radius) {
        this.blinkRadius = radius;
        return this;
    }

    public void attach(BlinkStateObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(BlinkStateObserver observer) {
        observers.remove(observer);
    }

    public void startBlink(int times, AnimConfig... configs) {
        if (remaining == 0) {
            restAlpha = view.getAlpha();
        }
        remaining = Math.max(1, times);
        step(true, configs);
    }

    private void step(boolean down, AnimConfig... configs) {
        AnimConfig config = new AnimConfig().setEase(miuix.animation.FolmeEase.sineInOut(250L));
        config.addListeners(new TransitionListener() {
            @Override
            public void onComplete(Object toTag) {
                if (down) {
                    step(false);
                } else if (--remaining > 0) {
                    step(true);
                } else {
                    finish();
                }
            }
        });
        for (AnimConfig c : configs) {
            config.addListeners(c.listeners.toArray(new TransitionListener[0]));
        }
        Folme.useAt(view).to(ViewProperty.ALPHA, down ? restAlpha * 0.5f : restAlpha, config);
    }

    private void finish() {
        remaining = 0;
        for (BlinkStateObserver o : new ArrayList<>(observers)) {
            o.updateBlinkState(true);
        }
    }

    public void stopBlink() {
        if (remaining > 0) {
            Folme.useAt(view).cancel();
            view.setAlpha(restAlpha);
            finish();
        }
    }
}
