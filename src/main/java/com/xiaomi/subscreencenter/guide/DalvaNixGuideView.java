/*
 * Secondary guide panel that GuidePanel drives. GuidePanel mirrors its own stage into currentStage
 * through setCurrentStage, and fades maskView and the tips of stageTipView in and out from its
 * showGuide and hideGuide. canSwitch, canShow and canHide each answer true in just one stage.
 */
package com.xiaomi.subscreencenter.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.DalvaNixPanel;

import widget.GuideTipView;

import java.util.Map;

public class DalvaNixGuideView extends DalvaNixPanel {

    public final GuideTipView stageTipView;
    public final MaskView maskView;
    public boolean guideShown;
    public int currentStage;

    public DalvaNixGuideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // -1 matches no stage, so canSwitch, canShow and canHide all return false until GuidePanel
        // calls setCurrentStage.
        currentStage = -1;
        maskView = new MaskView(context, attrs, 0);
        addView(maskView);
        // The mask starts transparent and gone. GuidePanel fades it with AUTO_ALPHA on the two
        // main-panel stages and tracks that with guideShown.
        maskView.setAlpha(0f);
        maskView.setVisibility(View.GONE);
        stageTipView = new GuideTipView(context, R.layout.guide_tip_card,
                Map.of(
                        R.id.guide_text_right1, R.string.subscreen_center_guide_text_right1,
                        R.id.guide_text_right, R.string.subscreen_center_guide_text_right
                ));
        addView(stageTipView);
    }

    @Override
    public final boolean canSwitch() {
        // Stage 5 is GuidePanel's STAGE_MAIN_PANEL_UP: a page switch there moves it on.
        return this.currentStage == 5;
    }

    @Override
    public final boolean canShow() {
        // True only in stage 4, which is GuidePanel's STAGE_LEFT_VERTICAL.
        return this.currentStage == 4;
    }

    @Override
    public final boolean canHide() {
        // Stage 6 is GuidePanel's STAGE_MAIN_PANEL_DOWN: hiding the panel there moves it on.
        return this.currentStage == 6;
    }

    @Override
    public int getWidgetSource() {
        return 3;
    }

    public void setCurrentStage(int stage) {
        this.currentStage = stage;
    }
}
