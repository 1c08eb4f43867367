/*
 * Runs a staged guide on the sub screen over a masked and blurred background. Each stage shows one
 * hint: a tip text, a card with a looping animation, a final bubble, or the tip and mask of the
 * paired DalvaNixGuideView. The stages come from stageList, mapped through stageToViewId and
 * walked by advanceStage; onShow, the gesture callbacks and screen changes routed into
 * performAodStateChanged also move them on. hideGuide and showGuide both pick their work from
 * currentStage, which setStage mirrors into the DalvaNixGuideView, so the hint must be hidden
 * before the stage changes. setDalvaNixPanel must run before any stage is set. On the finish
 * stage, the next screen-off completes the guide.
 */
package com.xiaomi.subscreencenter.guide;

import app.ui.popup.OutlineProvider;

import app.dalvanix.VisibilityDispatcher;
import app.dalvanix.SharedStoreHolder;
import app.dalvanix.SubScreenHost;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import gesture.GestureManager;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import widget.PriorityKeyFunction;
import widget.GuideBubbleView;
import widget.GuideCardView;
import widget.GuideTipView;
import widget.StageRunnable;
import widget.UploadHandler;

import app.seekbar.AnimationCallbackListener;

import app.device.SubScreenDeviceConfig;
import app.device.AnimUtils;
import app.device.ReflectUtils2;

import blur.BlurController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

public class GuidePanel extends MainPanel {
    public static final int FIRST_STAGE_INDEX = 0;
    /**
     * Stage codes held in currentStage. They are boxed so they can act as stageToViewId keys and
     * stageList entries, and they unbox when compared with an int stage.
     */
    private static final Integer STAGE_LAUNCH_CAMERA = 0;
    private static final Integer STAGE_BACK = 1;
    private static final Integer STAGE_LONG_PRESS = 2;
    private static final Integer STAGE_LEFT_HORIZONTAL = 3;
    private static final Integer STAGE_LEFT_VERTICAL = 4;
    private static final Integer STAGE_MAIN_PANEL_UP = 5;
    private static final Integer STAGE_MAIN_PANEL_DOWN = 6;
    private static final Integer STAGE_RIGHT_HORIZONTAL = 7;
    private static final Integer STAGE_FINISH = 8;
    private static final String TAG = "GuidePanel";
    public final GuideBubbleView guideBubbleView;
    public final GuideCardView guideCardView;
    public final View blurTargetView;
    /**
     * Keys into stageToViewId, in the order the stages are offered. stageIndex walks this list,
     * and an index past the end means STAGE_FINISH.
     */
    public final ArrayList stageList;
    public final int[] blurOffsetArray;
    public final GuideTipView guideTipView;
    public final Handler mainHandler;
    public final GestureManager statusHelper;
    public final UploadHandler gestureListener;
    public final VisibilityDispatcher screenStateListener;
    /**
     * Maps a stageList entry to the stage that is actually set. For example, entry 1 gives stage 2
     * and entry 3 gives stage 7.
     */
    public final HashMap stageToViewId = new HashMap();
    public final StageRunnable stageRunnable;
    public final MaskView maskView;

    public final int[] blurTempArray;
    public final int hiddenOffsetX;
    public PriorityKeyFunction aodMaskHelper;
    public SubScreenHost subScreenHost;
    /**
     * The last blur fraction applied. Because it starts at 0, a first call with 0 or a negative
     * value changes nothing.
     */
    public float blurRadius2;

    // Values
    public final int[] blurRadiusPerAxis;
    /**
     * Armed on STAGE_RIGHT_HORIZONTAL and consumed by performAodStateChanged, which either posts
     * stageRunnable after a delay or advances at once.
     */
    public boolean pendingStageSwitch;
    /**
     * -1 until setDalvaNixPanel sets the first stage.
     */
    public int currentStage;
    public final int blurMaxPixels;
    public int stageIndex;
    /**
     * inAod2 changes only in onAodStateChanged, and resumed2 only in onPause and onResume.
     * Together they decide whether hints are animated.
     */
    public boolean inAod2;
    public boolean resumed2;
    public boolean sleepPending; // Screen is turned off once on the first resume

    public DalvaNixGuideView dalvaNixGuideView;

    public GuidePanel(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        stageToViewId.put(STAGE_LAUNCH_CAMERA, STAGE_LAUNCH_CAMERA);
        stageToViewId.put(STAGE_BACK, STAGE_LONG_PRESS);
        stageToViewId.put(STAGE_LONG_PRESS, 4);
        stageToViewId.put(STAGE_LEFT_HORIZONTAL, 7);
        screenStateListener = new VisibilityDispatcher(this, 1);
        blurRadius2 = 0;
        currentStage = -1;
        sleepPending = true;
        blurTempArray = new int[2];
        stageList = new ArrayList();
        stageRunnable = new StageRunnable(this, 0);
        // Without an independent rear device the list is 0, 1, 3, which gives stages 0, 2, 7 and
        // then STAGE_FINISH. With one, it is 0, 2, 1, 3, which gives 0, 4, 2, 7.
        stageList.add(STAGE_LAUNCH_CAMERA);
        if (SubScreenDeviceConfig.isIndependentRearDevice()) {
            stageList.add(STAGE_LONG_PRESS);
        }
        stageList.add(STAGE_BACK);
        stageList.add(STAGE_LEFT_HORIZONTAL);
        // The host is needed later by onGuideCompleted, which rejects a null host.
        subScreenHost = (SubScreenHost) AnimUtils.getActivity(context);
        mainHandler = new Handler(Looper.getMainLooper());
        // Also the distance the guide card is moved left when it is created.
        hiddenOffsetX = SubScreenDeviceConfig.tmpPoint.x;
        statusHelper = SubScreenCenterApp.instance.gameModeManager;
        // Hide the scroll view and its descendants from accessibility services
        findViewById(R.id.app_content_scroll).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // Mask
        maskView = new MaskView(context, attrs, 0);
        // Children added later draw over earlier ones, so this mask sits under the blur layer, the
        // tips, the card and the bubble.
        addView(maskView);
        // Create a custom view for blur
        blurTargetView = new View(context, attrs, 0);
        blurTargetView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        addView(blurTargetView);
        BlurController.setViewBlurMode(blurTargetView, 1);
        BlurController.setBackgroundBlurMode(blurTargetView, 1);
        // Guide tip
        guideTipView = new GuideTipView(context, R.layout.guide_tip_attach,
                Map.of(
                        R.id.guide_text_back, R.string.subscreen_center_guide_text_back,
                        R.id.guide_text_left_short, R.string.subscreen_center_guide_text_left_short,
                        R.id.guide_text_left_long, R.string.subscreen_center_guide_text_left_long,
                        R.id.guide_text_up, R.string.subscreen_center_guide_text_up,
                        R.id.guide_text_right2, R.string.subscreen_center_guide_text_right2
                )
        );
        addView(guideTipView);
        // Guide card
        guideCardView = new GuideCardView(context, attrs, 0);
        LayoutInflater.from(context)
                .inflate(R.layout.guide_camera_layout, guideCardView);
        guideCardView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        View contentView = guideCardView.findViewById(R.id.guide_content);
        ViewGroup.LayoutParams contentLp = contentView.getLayoutParams();
        // The content is made screenState pixels wide, while the card itself fills the panel.
        contentLp.width = SubScreenDeviceConfig.screenState;
        contentView.setLayoutParams(contentLp);
        guideCardView.titleView = guideCardView.findViewById(R.id.guide_subtext);
        guideCardView.animationView = guideCardView.findViewById(R.id.guide_animation);
        guideCardView.dotView = guideCardView.findViewById(R.id.guide_dot);
        // Set alpha
        guideCardView.titleView.setAlpha(0f);
        guideCardView.animationView.setAlpha(0f);
        guideCardView.dotView.setAlpha(0f);
        // Set visibility
        guideCardView.titleView.setVisibility(View.GONE);
        guideCardView.animationView.setVisibility(View.GONE);
        guideCardView.dotView.setVisibility(View.GONE);
        // Set loop
        guideCardView.animationView.setRepeatCount(-1);
        // Set outline
        guideCardView.setOutlineProvider(new OutlineProvider(2));
        guideCardView.setClipToOutline(true);
        // The card starts moved left by hiddenOffsetX and scaled to 0.9 on both axes.
        guideCardView.setTranslationX(-hiddenOffsetX);
        guideCardView.setScaleX(0.9f);
        guideCardView.setScaleY(0.9f);
        addView(guideCardView);
        // Register gesture listener
        gestureListener = new UploadHandler(this, context);
        // performAodStateChanged sends setState(2) to this handler on screen-off, and onDestroy2
        // clears its detector callback.
        getGestureManager().addHandler(gestureListener);
        // Guide bubble
        guideBubbleView = new GuideBubbleView(context, attrs);
        addView(guideBubbleView);
        guideBubbleView.setStartCallback(new StageRunnable(this, 1));
        // Initialize blur parameters
        blurRadiusPerAxis = getResources().getIntArray(R.array.seek_bar_guide_blur_factor);
        blurOffsetArray = getResources().getIntArray(R.array.seek_bar_guide_blur_offset);
        blurMaxPixels = getResources().getDimensionPixelSize(R.dimen.seek_bar_guide_blur);
    }

    /**
     * Static entry point to the private setBlurRadius for callers outside the class.
     */
    public static void applyBlurRadius(GuidePanel guide, float radius) {
        guide.setBlurRadius(radius);
    }

    /**
     * Gives readable names, used in logs, only for stages 0, 1, 2 and 8. Any other stage prints as
     * its number, so 7 gives "7".
     */
    public static String stageName(int stage) {
        if (stage == STAGE_LAUNCH_CAMERA) {
            return "STAGE_LAUNCH_CAMERA";
        }
        if (stage == STAGE_BACK) {
            return "STAGE_BACK";
        }
        if (stage == STAGE_LONG_PRESS) {
            return "STAGE_LONG_PRESS";
        }
        if (stage == STAGE_FINISH) {
            return "STAGE_FINISH";
        }
        return String.valueOf(stage);
    }

    /**
     * Applies a blur fraction to blurTargetView. Negative values clamp to 0 and a repeat of the
     * current value is skipped. The pixel radius scales blurMaxPixels, and two blend values come
     * from the per-axis factors.
     */
    private void setBlurRadius(float radius) {
        if (radius < 0) {
            radius = 0;
        }
        if (blurRadius2 == radius) {
            return;
        }
        blurRadius2 = radius;
        int[] radiusAxis = blurRadiusPerAxis;
        // Each entry comes from AnimUtils.evaluateColor over the fraction, from 0 to that axis's
        // factor. Both entries are passed with blurOffsetArray.
        blurTempArray[0] = AnimUtils.evaluateColor(radius, 0, radiusAxis[0]);
        blurTempArray[1] = AnimUtils.evaluateColor(radius, 0, radiusAxis[1]);
        View blurTarget = blurTargetView;
        // The cast truncates. For example, fraction 0.5 with blurMaxPixels 45 gives 22 pixels. The
        // fraction is clamped only from below.
        BlurController.setBlurRadius(blurTarget, (int) (blurMaxPixels * radius));
        BlurController.setBlendColors(blurTarget, blurTempArray, blurOffsetArray);
    }

    @Override
    public final void onPause() {
        // Cleared before the screen-off handling so that hideGuide skips its gated fade-outs and
        // the closing check cannot newly arm a stage switch.
        resumed2 = false;
        super.onPause();
        // A pause is treated as a screen-off not caused by AOD. On STAGE_FINISH it completes the
        // guide; otherwise it hides the hints and may start a pending switch.
        performAodStateChanged(true, false);
    }

    @Override
    public final void onResume() {
        // Set before the screen-on handling so that the showGuide call it reaches passes its
        // resumed check.
        resumed2 = true;
        super.onResume();
        performAodStateChanged(false, false);
        // On the first resume outside AOD, turn the screen off once
        if (!inAod2 && sleepPending) {
            PowerManager pm = getContext().getSystemService(PowerManager.class);
            // goToSleep is called on PowerManager by reflection with the arguments shown. Clearing
            // sleepPending limits this to once per panel instance.
            ReflectUtils2.invokeVoidMethod(pm, "goToSleep", new Class[]{int.class, long.class, int.class, int.class}, 1, SystemClock.uptimeMillis(), 0, 0);
            sleepPending = false;
            FLLog.w("GuidePanel", "go to sleep");
        }
    }

    /**
     * Ends the guide: it hides the current hint, stores the guide_completed flag, and posts a task
     * for the host after 300 ms.
     */
    public final void onGuideCompleted() {
        hideGuide();

        // Remember that the guide was completed
        SharedStoreHolder.store.put(Boolean.TRUE, "guide_completed");

        SubScreenHost subScreenHost = this.subScreenHost;
        // onDestroy2 nulls subScreenHost, so calling this afterwards throws NullPointerException.
        Objects.requireNonNull(subScreenHost);
        mainHandler.postDelayed(new com.android.systemui.shared.recents.system.DeferredTask(subScreenHost, 13), 300L);
    }

    /**
     * Moves to the next stageList entry and shows its hint. For example, without a rear device,
     * going from index 1 to 2 reads entry 3 and sets stage 7.
     */
    public final void advanceStage() {
        stageIndex++;
        ArrayList list = stageList;
        if (stageIndex >= list.size()) {
            // Past the end the index keeps growing on further calls, but the stage stays
            // STAGE_FINISH. The mask is not faded in on this path.
            setStage(STAGE_FINISH);
            showGuide();
            return;
        }
        setStage((Integer) stageToViewId.get(list.get(stageIndex)));
        showGuide();
        Folme.use(maskView).to(ViewProperty.ALPHA, 1f);
    }

    /**
     * The guide card has slid back in after the back step (switchui ActionTask kind 4); like a
     * completed back swipe, this moves the guide to its next stage.
     */
    public final void onAnimationDone() {
        advanceStage();
    }

    @Override
    public final void onShow() {
        // Enters STAGE_LEFT_HORIZONTAL, whose showGuide case shows the long left-swipe tip, and
        // fades the mask in.
        setStage(STAGE_LEFT_HORIZONTAL);
        showGuide();
        Folme.use(maskView).to(ViewProperty.ALPHA, 1f);
    }

    @Override
    public final void onHide() {
        hideGuide();
        fadeOutMask();
    }

    @Override
    public final void onRefresh() {
        // Each refresh moves the guide on by one stage.
        advanceStage();
    }

    @Override
    public final void onDestroy() {
        hideGuide();
        fadeOutMask();
    }

    @Override
    public final boolean isBlocked() {
        // Blocked in every stage but STAGE_LONG_PRESS, including -1 before any stage is set.
        return currentStage != STAGE_LONG_PRESS;
    }

    /**
     * Hides the hint of currentStage. It must run before setStage changes the stage, since it
     * chooses what to hide from the stage still in place, as onGestureStarted does.
     */
    public final void hideGuide() {
        // Hide gesture hint
        FLLog.w(TAG, "Hide guide for " + stageName(currentStage) + ", inAod = " + inAod2 + ", resume = " + resumed2);
        // The dot and the DalvaNixGuideView mask fade out only while the panel is resumed and out
        // of AOD. The per-stage part below runs in any state.
        if (!inAod2 && resumed2) {
            // Dot view
            if (currentStage == STAGE_BACK && guideCardView.dotShown) {
                guideCardView.dotShown = false;
                Folme.use(guideCardView.dotView).to(ViewProperty.AUTO_ALPHA, 0f,
                        new AnimConfig().setEase(FolmeEase.spring(1.0f, 0.25f)));
            }
            if (currentStage == STAGE_MAIN_PANEL_UP || currentStage == STAGE_MAIN_PANEL_DOWN) {
                if (dalvaNixGuideView.guideShown) {
                    dalvaNixGuideView.guideShown = false;
                    Folme.use(dalvaNixGuideView.maskView).to(ViewProperty.AUTO_ALPHA, 0f,
                            new AnimConfig().setEase(FolmeEase.spring(1.0f, 0.25f)));
                }
            }
        }
        int stage = currentStage;
        if (stage == STAGE_LAUNCH_CAMERA) {
            guideTipView.hide(R.id.guide_text_back);
        } else if (stage == STAGE_BACK) {
            // textShown keeps the fade-out from repeating. The animation view's fade also carries
            // an AnimationCallbackListener built on the card.
            if (this.guideCardView.textShown) {
                this.guideCardView.textShown = false;
                // Title
                Folme.use(
                        guideCardView.titleView
                ).to(
                        ViewProperty.AUTO_ALPHA, 0.0f,
                        new AnimConfig()
                                .setEase(FolmeEase.spring(1.0f, 0.25f))
                );
                // Guide animation
                Folme.use(
                        guideCardView.animationView
                ).to(
                        ViewProperty.AUTO_ALPHA, 0f,
                        new AnimConfig()
                                .setEase(FolmeEase.spring(1, 0.25f))
                                .addListeners(
                                        new AnimationCallbackListener(
                                                guideCardView, 10
                                        )
                                )
                );
            }
        } else {
            GuideTipView guideTipView = this.guideTipView;
            if (stage == STAGE_LONG_PRESS) {
                guideTipView.hide(R.id.guide_text_left_short);
            } else if (stage == STAGE_FINISH) {
                if (guideBubbleView.bubbleShown) {
                    guideBubbleView.bubbleShown = false;
                    Folme.use(guideBubbleView).to(ViewProperty.AUTO_ALPHA, 0f,
                            new AnimConfig().setEase(FolmeEase.spring(1.0f, 0.25f)));
                }
            }
            else if (stage == STAGE_LEFT_HORIZONTAL) {
                guideTipView.hide(R.id.guide_text_left_long);
            } else if (stage == STAGE_LEFT_VERTICAL) {
                guideTipView.hide(R.id.guide_text_up);
            } else if (stage == STAGE_MAIN_PANEL_UP || stage == STAGE_MAIN_PANEL_DOWN) {
                // setStage keeps dalvaNixGuideView.currentStage equal to currentStage, so this
                // picks right1 for STAGE_MAIN_PANEL_UP and right for STAGE_MAIN_PANEL_DOWN.
                int mainPanelStage = dalvaNixGuideView.currentStage;
                GuideTipView guideView = dalvaNixGuideView.stageTipView;
                if (mainPanelStage == STAGE_MAIN_PANEL_UP) {
                    guideView.hide(R.id.guide_text_right1);
                } else if (mainPanelStage == STAGE_MAIN_PANEL_DOWN) {
                    guideView.hide(R.id.guide_text_right);
                }
            } else if (stage == STAGE_RIGHT_HORIZONTAL) {
                guideTipView.hide(R.id.guide_text_right2);
            }
        }
    }

    /**
     * Shows the hint of currentStage. The dot and the DalvaNixGuideView mask fade in whatever the
     * AOD or resume state is; everything else only when the panel is resumed and out of AOD.
     */
    public final void showGuide() {
        // Show gesture hint
        FLLog.w(TAG, "Show guide for " + stageName(currentStage) + ", inAod = " + inAod2 + ", resume = " + resumed2);
        // dotShown and guideShown keep each fade-in from repeating.
        if (currentStage == STAGE_BACK && !guideCardView.dotShown) {
            guideCardView.dotShown = true;
            // Dot view
            Folme.use(guideCardView.dotView).to(ViewProperty.AUTO_ALPHA, 1f);
        }
        // Visibility for shadow view in DalvaNixPanel
        if (currentStage == STAGE_MAIN_PANEL_UP || currentStage == STAGE_MAIN_PANEL_DOWN) {
            if (!dalvaNixGuideView.guideShown) {
                dalvaNixGuideView.guideShown = true;
                Folme.use(dalvaNixGuideView.maskView).to(ViewProperty.AUTO_ALPHA, 1f);
            }
        }
        if (this.inAod2 || !resumed2) {
            return;
        }
        // Update others views
        int stage = currentStage;
        if (stage == STAGE_LAUNCH_CAMERA) {
            guideTipView.show(R.id.guide_text_back);
        } else if (stage == STAGE_BACK) {
            if (!this.guideCardView.textShown) {
                this.guideCardView.textShown = true;
                // Title
                Folme.use(
                        this.guideCardView.titleView
                ).to(
                        ViewProperty.AUTO_ALPHA, 1.0f
                );
                // Guide animation
                Folme.use(
                        this.guideCardView.animationView
                ).to(
                        ViewProperty.AUTO_ALPHA, 1.0f
                );
                // The looping animation starts with the fade. A second call while textShown is set
                // falls through and does nothing.
                this.guideCardView.animationView.playAnimation();
                return;
            }
        } else {
            if (stage == STAGE_LONG_PRESS) {
                guideTipView.show(R.id.guide_text_left_short);
                return;
            }
            if (stage == STAGE_FINISH) {
                if (guideBubbleView.bubbleShown) {
                    return;
                }
                guideBubbleView.bubbleShown = true;
                Folme.use(guideBubbleView).to(ViewProperty.AUTO_ALPHA, 1f);
                // The bubble fades in at once, and its animation and background after 300 ms. A
                // task on the bubble's handler is posted for its animation view after 100 ms.
                Folme.use(guideBubbleView.lottieView).to(ViewProperty.AUTO_ALPHA, 1f, new AnimConfig().setDelay(300L));
                Folme.use(guideBubbleView.bubbleBackground).to(ViewProperty.AUTO_ALPHA, 1f, new AnimConfig().setDelay(300L));
                guideBubbleView.handler.postDelayed(new com.android.systemui.shared.recents.system.DeferredTask(guideBubbleView.lottieView, 12), 100L);
                return;
            }
            if (stage == STAGE_LEFT_HORIZONTAL) {
                guideTipView.show(R.id.guide_text_left_long);
                return;
            }
            if (stage == STAGE_LEFT_VERTICAL) {
                guideTipView.show(R.id.guide_text_up);
            } else if (stage == STAGE_MAIN_PANEL_UP || stage == STAGE_MAIN_PANEL_DOWN) {
                int mainPanelStage = dalvaNixGuideView.currentStage;
                GuideTipView guideView = dalvaNixGuideView.stageTipView;
                if (mainPanelStage == STAGE_MAIN_PANEL_UP) {
                    guideView.show(R.id.guide_text_right1);
                } else if (mainPanelStage == STAGE_MAIN_PANEL_DOWN) {
                    guideView.show(R.id.guide_text_right);
                }
            } else if (stage == STAGE_RIGHT_HORIZONTAL) {
                guideTipView.show(R.id.guide_text_right2);
            }
        }
    }

    /**
     * Fades only this panel's own mask. The DalvaNixGuideView mask is handled in hideGuide.
     */
    public final void fadeOutMask() {
        Folme.use(
                maskView
        ).to(
                ViewProperty.ALPHA,
                0f,
                new AnimConfig()
                        .setEase(FolmeEase.spring(1.0f, 0.25f))
        );
    }

    /**
     * Setting the stage already in place does nothing, not even the log line.
     */
    public final void setStage(int stage) {
        if (stage != currentStage) {
            FLLog.w(TAG, "Stage change to " + stageName(stage) + ", old stage = " + currentStage);
            currentStage = stage;
            // Throws NullPointerException if setDalvaNixPanel has not run yet.
            dalvaNixGuideView.setCurrentStage(currentStage);
            if (currentStage == STAGE_RIGHT_HORIZONTAL) {
                // Entering STAGE_RIGHT_HORIZONTAL arms the switch only while the panel is resumed
                // and out of AOD. The next screen change acts on it.
                pendingStageSwitch = resumed2 && !this.inAod2;
            }
        }
    }

    @Override
    public final boolean isActive() {
        // False only in STAGE_LEFT_HORIZONTAL.
        return currentStage != STAGE_LEFT_HORIZONTAL;
    }

    @Override
    public final void onGestureStarted(boolean z) {
        // Only STAGE_LEFT_VERTICAL and STAGE_MAIN_PANEL_DOWN react. A true flag moves the first to
        // STAGE_MAIN_PANEL_UP, a false flag advances the second, and the other case of each shows
        // the current hint again.
        int i = currentStage;
        if (i == STAGE_LEFT_VERTICAL) {
            if (z) {
                hideGuide();
                fadeOutMask();
                setStage(STAGE_MAIN_PANEL_UP);
                showGuide();
            } else {
                showGuide();
            }
        } else if (i == STAGE_MAIN_PANEL_DOWN) {
            if (!z) {
                hideGuide();
                advanceStage();
            } else {
                showGuide();
            }
        }
    }

    @Override
    public int getWidgetSource() {
        return 4;
    }

    @Override
    public final void onGestureEnded(boolean z) {
        // Only STAGE_MAIN_PANEL_UP reacts. A true flag moves to STAGE_MAIN_PANEL_DOWN; false shows
        // the current hint again.
        int i = currentStage;
        if (i == STAGE_MAIN_PANEL_UP) {
            if (z) {
                setStage(STAGE_MAIN_PANEL_DOWN);
                showGuide();
            } else {
                showGuide();
            }
        }
    }

    @Override
    public final void onStateChanged(boolean z) {
        // Hides the hint in STAGE_LEFT_VERTICAL when the flag is false, and in
        // STAGE_MAIN_PANEL_DOWN when it is true. The stage never changes here.
        int i = currentStage;
        if (i == STAGE_LEFT_VERTICAL) {
            if (!z) {
                hideGuide();
                return;
            }
            return;
        }
        if ((i == STAGE_MAIN_PANEL_DOWN) && z) {
            hideGuide();
        }
    }

    @Override
    public final void onReset() {
        // Only STAGE_MAIN_PANEL_UP hides its hint on reset, and the stage is kept.
        if (currentStage == STAGE_MAIN_PANEL_UP) {
            hideGuide();
        }
    }

    @Override
    public final boolean isVisible() {
        // True only at STAGE_FINISH.
        return currentStage == STAGE_FINISH;
    }

    @Override
    public void setDalvaNixPanel(DalvaNixPanel guide) {
        super.setDalvaNixPanel(guide);
        // Throws ClassCastException for any panel that is not a DalvaNixGuideView.
        dalvaNixGuideView = (DalvaNixGuideView) guide;
        SubScreenCenterApp app = SubScreenCenterApp.instance;
        // The AOD mask is added to this panel's parent, so the panel must already be attached to a
        // ViewGroup.
        aodMaskHelper = new PriorityKeyFunction(getContext());
        ((ViewGroup) getParent()).addView(aodMaskHelper);
        // Registered here and removed again in onDestroy2.
        app.addListener(screenStateListener);
        // The first stage is set only here, because setStage needs dalvaNixGuideView to be
        // assigned.
        setStage((Integer) stageToViewId.get(stageList.get(stageIndex)));
        // stageIndex is 0 on a new panel, so the stage just set is STAGE_LAUNCH_CAMERA, and this
        // shows its back tip.
        showGuide();
    }

    @Override
    public final void onAodStateChanged(boolean inAod) {
        super.onAodStateChanged(inAod);
        // Check the same state
        if (this.inAod2 == inAod) {
            return;
        }
        // Because repeated reports are dropped above, every change that reaches here is a real
        // switch and passes fromAod as true.
        this.inAod2 = inAod;
        performAodStateChanged(inAod, true);
    }

    /**
     * Shared handler for screen changes: onPause and onResume pass fromAod false, and
     * onAodStateChanged passes true. Screen-off hides the hints and either schedules the pending
     * switch or raises the AOD mask. Screen-on performs any pending switch at once, then shows the
     * hints directly or through the AOD mask's exit path.
     */
    public final void performAodStateChanged(boolean screenOff, boolean fromAod) {
        FLLog.w(TAG,
                "Perform aod state changed" +
                        ", screenOff = " + screenOff +
                        ", aod = " + fromAod +
                        ", currentStage = " + stageName(currentStage) +
                        "");
        // On the final stage, turning the screen off completes the guide
        if (currentStage == STAGE_FINISH && screenOff) {
            onGuideCompleted();
        } else {
            Handler handler = mainHandler;
            StageRunnable runnable = stageRunnable;
            if (screenOff) {
                gestureListener.setState(2);
                hideGuide();
                // A pending switch takes priority: while one is pending, the AOD mask is not
                // raised.
                if (pendingStageSwitch) {
                    // Hide mask
                    fadeOutMask();
                    // Delay for 1s before go to next stage
                    handler.postDelayed(runnable, 1000L);
                } else if (fromAod) {
                    PriorityKeyFunction aodMask = aodMaskHelper;
                    // shown keeps the AOD mask from fading in twice.
                    if (!aodMask.shown) {
                        aodMask.shown = true;
                        Folme.use(aodMask.contentView).to(ViewProperty.AUTO_ALPHA, 1.0f);
                    }
                }
            } else {
                if (pendingStageSwitch) {
                    // A screen-on before the delayed runnable fires cancels it and advances at
                    // once.
                    handler.removeCallbacks(runnable);
                    advanceStage();
                    // In both stage orders STAGE_RIGHT_HORIZONTAL comes last, so this advance
                    // lands on STAGE_FINISH and the closing check does not re-arm.
                    pendingStageSwitch = false;
                }
                // Hide aod mask helper, show guide
                if (fromAod) {
                    PriorityKeyFunction aodMask = aodMaskHelper;
                    StageRunnable aodOffRunnable = new StageRunnable(this, 2);
                    if (!aodMask.shown) {
                        // With no AOD mask up, the follow-up runs at once. Otherwise it is handed
                        // to the fade-out's AnimationCallbackListener.
                        aodOffRunnable.run();
                    } else {
                        aodMask.shown = false;
                        Folme.use(aodMask.contentView)
                                .to(ViewProperty.AUTO_ALPHA, 0.0f,
                                        new AnimConfig()
                                                .setEase(FolmeEase.spring(1.0f, 0.25f))
                                                .addListeners(new AnimationCallbackListener(aodOffRunnable, 9)));
                    }
                } else {
                    // Coming back from a pause shows the current hint directly.
                    showGuide();
                }
            }
        }

        // On the right swipe stage, arm the pending switch while resumed and not in AOD
        if (currentStage == STAGE_RIGHT_HORIZONTAL && !pendingStageSwitch) {
            // This also covers reaching STAGE_RIGHT_HORIZONTAL while paused or in AOD: the switch
            // arms at the next resume or AOD exit.
            pendingStageSwitch = resumed2 && !inAod2;
        }
    }

    @Override
    public final void onDestroy2() {
        super.onDestroy2();
        // Releases the panel's hooks into shared objects: the statusHelper priority, the app-wide
        // screen listener and the gesture detector callback.
        statusHelper.unregisterPriority(1);
        SubScreenCenterApp app = SubScreenCenterApp.instance;
        VisibilityDispatcher listener =  screenStateListener;
        // Removal holds the lock on app.listeners, so it cannot interleave with other code that
        // locks the same list.
        synchronized (app.listeners) {
            app.listeners.remove(listener);
        }
        context = null;
        platformHelper = null;
        gestureListener.detector.callback = null;
        subScreenHost = null;
    }
}
