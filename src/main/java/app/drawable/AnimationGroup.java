/*
 * Turns a Lottie trim-path model into content whose start, end and offset float animations are
 * created from the model, handed to the layer and observed by this object. When any of the three
 * changes, onValueChanged passes the notification on to every listener added through addListener,
 * in the order they were added. setContents ignores the sibling contents it is given.
 */
package app.drawable;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation.AnimationListener;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public final class AnimationGroup implements Content, AnimationListener {
    public final String name;
    public final boolean hidden;
    /**
     * Filled only through addListener, so every entry is an AnimationListener; notification walks
     * it by index each time a value changes.
     */
    public final ArrayList listeners = new ArrayList();
    public final ShapeTrimPath.Type type;
    public final FloatKeyframeAnimation startAnimation;
    public final FloatKeyframeAnimation endAnimation;
    public final FloatKeyframeAnimation offsetAnimation;

    public AnimationGroup(BaseLayer layer, ShapeTrimPath model) {
        this.name = model.getName();
        this.hidden = model.isHidden();
        this.type = model.getType();
        BaseKeyframeAnimation start = model.getStart().createAnimation();
        this.startAnimation = (FloatKeyframeAnimation) start;
        BaseKeyframeAnimation end = model.getEnd().createAnimation();
        this.endAnimation = (FloatKeyframeAnimation) end;
        BaseKeyframeAnimation offset = model.getOffset().createAnimation();
        this.offsetAnimation = (FloatKeyframeAnimation) offset;
        // The layer holds all three animations; the update listeners added after them route each
        // value change back through onValueChanged.
        layer.addAnimation(start);
        layer.addAnimation(end);
        layer.addAnimation(offset);
        start.addUpdateListener(this);
        end.addUpdateListener(this);
        offset.addUpdateListener(this);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void setContents(List list, List list2) {
    }

    @Override
    public final void onValueChanged() {
        // The size is read again on each pass, so a listener added during notification is also
        // called in the same pass.
        for (int i = 0; i < this.listeners.size(); i++) {
            ((AnimationListener) this.listeners.get(i)).onValueChanged();
        }
    }

    public final void addListener(AnimationListener listener) {
        this.listeners.add(listener);
    }
}
