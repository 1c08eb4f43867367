package app.drawable;

import app.keyframe.AnimationListener;
import app.keyframe.BaseAnimation;
import app.keyframe.FloatAnimation;
import app.layer.Layer;
import app.model.AnimationGroupModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bundles the start, end and offset animations of one model. A change in any of them is passed on
 * to every registered listener.
 */
public final class AnimationGroup implements Content, AnimationListener {
    public final boolean hidden;
    public final ArrayList listeners = new ArrayList();
    public final int type;
    public final FloatAnimation startAnimation;
    public final FloatAnimation endAnimation;
    public final FloatAnimation offsetAnimation;

    public AnimationGroup(Layer layer, AnimationGroupModel model) {
        this.hidden = model.hidden;
        this.type = model.type;
        BaseAnimation start = model.start.createAnimation();
        this.startAnimation = (FloatAnimation) start;
        BaseAnimation end = model.end.createAnimation();
        this.endAnimation = (FloatAnimation) end;
        BaseAnimation offset = model.offset.createAnimation();
        this.offsetAnimation = (FloatAnimation) offset;
        layer.addAnimation(start);
        layer.addAnimation(end);
        layer.addAnimation(offset);
        start.addUpdateListener(this);
        end.addUpdateListener(this);
        offset.addUpdateListener(this);
    }

    @Override
    public final void setContents(List list, List list2) {
    }

    @Override
    public final void onValueChanged() {
        // The size is read on each pass, so a listener added during dispatch is also notified in
        // that pass.
        for (int i = 0; i < this.listeners.size(); i++) {
            ((AnimationListener) this.listeners.get(i)).onValueChanged();
        }
    }

    public final void addListener(AnimationListener listener) {
        this.listeners.add(listener);
    }
}
