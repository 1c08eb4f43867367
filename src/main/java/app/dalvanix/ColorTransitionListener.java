package app.dalvanix;

import android.animation.ArgbEvaluator;
import android.view.View;

import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.view.BottomBarView;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

import app.device.AnimUtils;
import app.device.ReflectUtils2;

/**
 * Drives colors from the "bgColor" animation value; reverse swaps the start and end colors.
 */
public final class ColorTransitionListener extends TransitionListener {
    public final int mode;
    public final View view;
    public final boolean reverse;

    public ColorTransitionListener(int mode, View view, boolean reverse) {
        this.mode = mode;
        this.view = view;
        this.reverse = reverse;
    }

    @Override // miuix.animation.listener.TransitionListener
    public final void onUpdate(Object obj, Collection collection) {
        View view = this.view;
        boolean reverse = this.reverse;
        switch (this.mode) {
            case 0: {
                ArgbEvaluator evaluator = AnimUtils.ARGB_EVALUATOR;
                // floatValue goes from one color to the other; evaluateColor is given the fraction
                // first and then the two ends.
                float floatValue = UpdateInfo.findByName(collection, "bgColor").getFloatValue();
                DalvaNixPanel dalvaNixPanel = (DalvaNixPanel) view;
                View indicator = dalvaNixPanel.pageIndicator;
                int bgLight = dalvaNixPanel.colorBgLight;
                if (reverse) {
                    // The indicator's color fields are written by reflection, by name, so renaming
                    // those fields in the indicator class breaks this without an error at build
                    // time.
                    ReflectUtils2.setFieldValue(indicator, "mSelectedColor", Integer.TYPE, AnimUtils.evaluateColor(floatValue, dalvaNixPanel.colorTextLight, bgLight));
                    ReflectUtils2.setFieldValue(indicator, "mUnselectedColor", Integer.TYPE, AnimUtils.evaluateColor(floatValue, dalvaNixPanel.colorTextLightAlt, dalvaNixPanel.colorBgLightAlt));
                } else {
                    ReflectUtils2.setFieldValue(indicator, "mSelectedColor", Integer.TYPE, AnimUtils.evaluateColor(floatValue, bgLight, dalvaNixPanel.colorTextLight));
                    ReflectUtils2.setFieldValue(indicator, "mUnselectedColor", Integer.TYPE, AnimUtils.evaluateColor(floatValue, dalvaNixPanel.colorBgLightAlt, dalvaNixPanel.colorTextLightAlt));
                }
                // Fields written this way do not redraw the indicator, so it is invalidated on
                // every update.
                indicator.invalidate();
                break;
            }
            default: {
                float floatValue = UpdateInfo.findByName(collection, "bgColor").getFloatValue();
                BottomBarView bottomBarView = (BottomBarView) view;
                int firstColor = bottomBarView.firstColor;
                int secondColor = bottomBarView.secondColor;
                // The bottom bar paints with one color that moves between firstColor and
                // secondColor, and is then invalidated so it redraws.
                int color = reverse ? AnimUtils.evaluateColor(floatValue, secondColor, firstColor) : AnimUtils.evaluateColor(floatValue, firstColor, secondColor);
                bottomBarView.paint.setColor(color);
                bottomBarView.invalidate();
                break;
            }
        }
    }
}
