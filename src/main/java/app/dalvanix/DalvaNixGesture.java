/*
 * Moves a full-height panel between hidden (translated one screen up) and open under a vertical
 * swipe. shouldHandle and shouldBeginGesture filter touches, and startGesture readies the panel.
 * applyValue slides the content layout and blur while the drag or fling runs, setTarget fixes the
 * resting position, and onGestureFinished settles the panel and calls finishGesture.
 * targetPosition, offset, preChecked and userTriggered carry state between these steps; a
 * targetPosition of 0 means open. Starts flagged by hasPendingStart skip the edge checks and the
 * completion thresholds.
 */
package app.dalvanix;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.actionsheet.DispatchRunnable;
import app.device.SubScreenDeviceConfig;
import app.device.TouchCoords;
import app.gesture.FlingableGesture;
import analytics.event.NotificationParser;
import app.observer.SceneType;
import app.observer.ScenarioStateRecorder;
import app.observer.SubScreenTrackManager;
import app.util.ErrorLogger;

import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.guide.DalvaNixGuideView;

import java.util.List;
import java.util.Map;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;
import subscreen.widget2.SubScreenWidget;

public final class DalvaNixGesture extends FlingableGesture {

    public final DalvaNixPanel panel;

    /**
     * Result of the edge test in shouldHandle; finishGesture reads it to choose the push-up track.
     */
    public boolean preChecked;
    /**
     * 0 while the panel is meant to end open, negative while it is meant to end hidden.
     */
    public int targetPosition;
    public int offset;
    /**
     * Copies hasPendingStart on each down; finishGesture negates it into the manager's dismiss
     * flag.
     */
    public boolean userTriggered;
    public boolean fingerDown;
    public boolean gestureActive;
    public boolean gestureDisabled;
    public final int topEdgeSize;
    public final int bottomMargin;
    /**
     * Full screen height: the drag range, the hidden translation, and the base of both the bottom
     * band and the one-third completion threshold.
     */
    public final int maxOffset;

    public DalvaNixGesture(DalvaNixPanel panel, Context context) {
        super(context);
        this.panel = panel;
        targetPosition = -SubScreenDeviceConfig.screenSize.y;
        maxOffset = SubScreenDeviceConfig.screenSize.y;
        topEdgeSize = context.getResources().getDimensionPixelSize(R.dimen.swipe_gesture_top_edge);
        bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.swipe_gesture_bottom_margin);
    }

    /**
     * The argument tells whether the panel ended open, which is why the log calls it activated.
     * Manager state, the indicator and tracking change only on a real transition, while the
     * delayed hide task is reconsidered every time.
     */
    public final void finishGesture(boolean isUserTriggered) {
        targetPosition = isUserTriggered ? 0 : -panel.screenHeight;
        boolean isUserTriggered2 = !this.userTriggered;
        DalvaNixManager dalvaNixManager = panel.assistantManager;
        FLLog.d("DalvaNixManager", "onDalvaNixStateChanged: activated=%s, isUserTriggered=%s", Boolean.valueOf(isUserTriggered), Boolean.valueOf(isUserTriggered2));
        // The widgets lock plus the change check mean repeated finishes neither dismiss nor
        // refresh twice.
        synchronized (dalvaNixManager.widgets) {
            if (dalvaNixManager.active != isUserTriggered) {
                dalvaNixManager.active = isUserTriggered;
                if (!isUserTriggered) {
                    dalvaNixManager.dismissWidgets(isUserTriggered2);
                } else {
                    dalvaNixManager.refreshDisplayIndex();
                }
            }
        }
        panel.observedIds.forEach(new BooleanActionConsumer(2, isUserTriggered));
        FLLog.w("DalvaNixPanel", "onFinishGesture activated = " + isUserTriggered + ", isUserTriggered = " + isUserTriggered2);
        if (panel.isPanelShown != isUserTriggered) {
            panel.isPanelShown = isUserTriggered;
            int size = panel.allWidgets.size();
            boolean wasPreChecked = preChecked;
            panel.observedIds.forEach(new WidgetReportConsumer(size, isUserTriggered, isUserTriggered2));
            if (isUserTriggered) {
                // The indicator shows only with two or more widgets; removing the task before
                // reposting keeps a single 1500 ms hide pending.
                if (panel.allWidgets.size() > 1) {
                    panel.showPageIndicator();
                    panel.mainHandler.removeCallbacks(panel.pageIndicatorHideTask);
                    panel.mainHandler.postDelayed(panel.pageIndicatorHideTask, 1500);
                }
            } else {
                FLLog.w("DalvaNixPanel", "Force hide page indicator");
                panel.mainHandler.removeCallbacks(panel.pageIndicatorHideTask);
                panel.isIndicatorShown = false;
                Folme.use(panel.pageIndicator).setTo(ViewProperty.ALPHA, Float.valueOf(0.0f));
                SubScreenTrackManager subScreenTrackManager = panel.themeHelper;
                // A close whose touch passed the edge test reports a push-up. Otherwise only a
                // non-programmatic close with widgets sends the detailed track, keyed on the last
                // widget's creator package.
                if (wasPreChecked) {
                    subScreenTrackManager.trackPushUp(SceneType.SERVICE_ASSISTANT);
                } else if (!panel.allWidgets.isEmpty() && isUserTriggered2) {
                    List widgets = panel.allWidgets;
                    SubScreenWidget subScreenWidget = (SubScreenWidget) widgets.get(widgets.size() - 1);
                    Bundle trackArgs = subScreenWidget.args;
                    String str = "unknown";
                    if (trackArgs != null) {
                        str = trackArgs.getString("creator_package", "unknown");
                    }
                    String pkgName = str == null ? "" : str;
                    String reportBusiness = SubScreenTrackManager.getBusiness(trackArgs);
                    String extraItem = NotificationParser.getPinInfo(trackArgs);
                    // Map.of rejects null values, hence the empty-string fallbacks.
                    subScreenTrackManager.sendTrack(Map.of(
                            "tip", "1878.1.1.1.45524",
                            "pkg_name", pkgName,
                            "slide_direction", "上滑",
                            "action_result", "退出服务助手",
                            "scene", reportBusiness,
                            "extra_item", extraItem == null ? "" : extraItem), "switch");
                }
            }
        }
        panel.isCardShown = false;
        panel.updateRoundCorner();
        panel.mainHandler.removeCallbacks(panel.delayedHideTask);
        // With the panel shown and no widgets, delayedHideTask runs after 10 s unless startGesture
        // removes it first.
        if (panel.isPanelShown && panel.allWidgets.isEmpty()) {
            panel.mainHandler.postDelayed(panel.delayedHideTask, 10000);
        }
        // State 3 falls back to 0 at the end of every finishGesture call.
        if (panel.currentState == 3) {
            panel.updateState(0);
        }
    }

    /**
     * From hidden, this puts the panel back at y 0, visible and at blur progress 0, so applyValue
     * only has to move the content layout. The priority-3 task registered here is unregistered by
     * onGestureFinished when the panel ends hidden.
     */
    public final void startGesture(boolean updateLayout) {
        FLLog.w("DalvaNixPanel", "onStartGesture activated = " + panel.isPanelShown);
        if (!panel.isPanelShown) {
            panel.setTranslationY(0.0f);
            panel.setVisibility(View.VISIBLE);
            DalvaNixPanel.applyBlurProgress(panel, 0.0f);
            String str = !userTriggered ? "下拉" : "推送";
            ((WidgetHolder) panel.widgetLayouts.get(1)).resumeFrom(str);
            panel.scheduleDarkUpdate(50);
            if (!(panel instanceof DalvaNixGuideView) && updateLayout) {
                DispatchRunnable dispatchRunnable = new DispatchRunnable(this, 15);
                panel.taskScheduler.registerPriority(dispatchRunnable, 3);
            }
            panel.updateTimeTickEnable();
        }
        panel.isCardShown = true;
        panel.updateRoundCorner();
        // Removes the delayedHideTask posted by finishGesture so it cannot run mid-gesture.
        panel.mainHandler.removeCallbacks(panel.delayedHideTask);
        panel.observedIds.forEach(new ActionConsumer2(this, 4));
    }

    /**
     * When hidden, drag values 0..maxOffset become translations -maxOffset..0; for example, value
     * 300 with maxOffset 1000 gives -700. When shown, positive values clamp to 0, so the panel
     * only moves up.
     */
    @Override
    public final void applyValue(int value) {
        int offset = value;
        if (!panel.isPanelShown) {
            if (offset < 0) {
                offset = 0;
            }
            offset -= maxOffset;
        } else if (offset > 0) {
            offset = 0;
        }
        FLLog.w("ServiceAssistantGesture", "onOffsetChanged: offset=" + offset);
        FLLog.w("DalvaNixPanel", "onServiceAssistantOffsetChanged " + offset + "," + panel.isPanelShown);
        panel.contentLayout.setTranslationY(offset);
        this.offset = offset;
        // Blur follows how far down the panel is: with screenHeight 1000 and offset -700, the
        // progress is 300/1000 = 0.3.
        DalvaNixPanel.applyBlurProgress(panel, ((float) (panel.screenHeight - Math.abs(offset))) * 1.0f / panel.screenHeight);
    }

    @Override
    public final void onStateChanged(int i, int i2) {
        // Entering state 2 releases the bottom bar, and going from 0 straight to 2 also clears
        // gestureActive.
        if (i2 == 2) {
            panel.bottomBarTouchStyle.touchUp();
        }
        FLLog.w("ServiceAssistantGesture", "on gesture state changed " + i + " -> " + i2);
        if (i == 0 && i2 == 2) {
            gestureActive = false;
        }
        // While a programmatic start is pending, the base class does not see the state change.
        if (hasPendingStart) {
            return;
        }
        super.onStateChanged(i, i2);
    }

    /**
     * userTriggered mirrors hasPendingStart; fingerDown and the state-3 reset apply only when no
     * programmatic start is pending.
     */
    @Override
    public final void onGestureDown() {
        gestureActive = true;
        FLLog.w("ServiceAssistantGesture", "on gesture progress down");
        if (!hasPendingStart) {
            fingerDown = true;
            FLLog.w("ServiceAssistantGesture", "user finger pressed");
        }
        userTriggered = hasPendingStart;
        panel.bottomBarTouchStyle.touchDown();
        if (panel.currentState == 3 && !hasPendingStart) {
            panel.updateState(0);
        }
    }

    @Override
    public final void onGestureUp() {
        if (!hasPendingStart) {
            fingerDown = false;
            FLLog.w("ServiceAssistantGesture", "user finger released");
        }
        int i = this.state;
        FLLog.w("ServiceAssistantGesture", ErrorLogger.buildMessage(i, "on gesture progress up, state = ", ", isGestureFinished = ").append(isActive()).toString());
        // A release in state 1 keeps gestureActive set.
        if (i != 1 && isActive()) {
            gestureActive = false;
        }
        panel.bottomBarTouchStyle.touchUp();
    }

    /**
     * Programmatic starts complete unless gestureDisabled is set. Otherwise, f2 below -1000
     * (shown) or above 1000 (hidden) completes, and f2 above 200 (shown) or below -200 (hidden)
     * cancels. Anything else needs |i| over maxOffset/3: with maxOffset 1000, 400 completes and
     * 300 does not.
     */
    @Override
    public final boolean canComplete(float f, float f2, int i) {
        if (gestureDisabled) {
            return false;
        }
        if (!hasPendingStart) {
            float f3 = i;
            if (panel.isPanelShown) {
                if (f2 < -1000.0f) {
                    return true;
                }
                if (f2 > 200.0f) {
                    return false;
                }
            }
            if (!panel.isPanelShown) {
                if (f2 > 1000.0f) {
                    return true;
                }
                if (f2 < -200.0f) {
                    return false;
                }
            }
            if (!(Math.abs(f3) > ((float) maxOffset) / 3.0f)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int getMaxValue() {
        return maxOffset;
    }

    /**
     * Values span -maxOffset..maxOffset, and applyValue clamps them by direction.
     */
    @Override
    public final int getMinValue() {
        return -maxOffset;
    }

    @Override
    public final boolean shouldBeginGesture(MotionEvent motionEvent) {
        // Past touch slop, a downward move while the target is open cancels with state 2; an
        // accepted start runs startGesture with layout work.
        float rawY = TouchCoords.getRawCoords(motionEvent)[1];
        float f = rawY - downRawY;
        if (Math.abs(f) > touchSlop) {
            if (f > 0.0f && targetPosition == 0) {
                setState(2);
                return false;
            }
        }
        boolean shouldBeginGesture = super.shouldBeginGesture(motionEvent);
        if (shouldBeginGesture) {
            startGesture(true);
        }
        return shouldBeginGesture;
    }

    @Override
    public final boolean shouldHandle(MotionEvent motionEvent) {
        // State 9 is the state PanelRefreshTask forces for mode 4.
        if (!SubScreenDeviceConfig.isIndependentRearDevice()) {
            return false;
        }
        if (panel.currentState == 9) {
            return false;
        }
        boolean z = true;
        if (!hasPendingStart) {
            if (isActive()) {
                // A fresh swipe must start near the top edge to open, or near the bottom edge to close
                if (!panel.isPanelShown) {
                    FLLog.w("ServiceAssistantGesture", "preCheck: not activated");
                    z = (downRawY < topEdgeSize) && panel.canShow();
                } else {
                    FLLog.w("ServiceAssistantGesture", "preCheck: activated");
                    z = (downRawY > maxOffset - bottomMargin) && panel.canHide();
                }
                preChecked = z;
            } else if ((targetPosition != 0 || downRawY > maxOffset - bottomMargin) ? false : true) {
                z = false;
            }
        }
        // A refused touch is still taken outside guide views when the panel is shown or targeted
        // open and currentIndex is at or past the last widget.
        return z || !(panel instanceof DalvaNixGuideView) && (panel.isPanelShown || targetPosition == 0) && panel.currentIndex >= panel.allWidgets.size() - 1;
    }

    @Override
    public final int getOrientation() {
        // Returns 2 for this Y-based gesture, while MainPanelGesture returns 1 and tracks X.
        return 2;
    }

    /**
     * An offset of 0 means fully open and resumes the widget. Any other offset parks the panel one
     * screen up, hides and pauses it, and drops the priority-3 task. finishGesture has to run
     * before preChecked and userTriggered are cleared because it reads both.
     */
    @Override
    public final void onGestureFinished() {
        FLLog.w("ServiceAssistantGesture", "on animation finished");
        gestureActive = false;
        hasPendingStart = false;
        boolean finishGesture = true;
        if (offset == 0) {
            ((WidgetHolder) panel.widgetLayouts.get(1)).resumeIfVisible();
        } else {
            panel.setTranslationY(-panel.screenHeight);
            panel.setVisibility(View.GONE);
            ((WidgetHolder) panel.widgetLayouts.get(1)).pauseWidget();
            panel.bottomBarTouchStyle.touchDown();
            panel.taskScheduler.unregisterPriority(3);
            panel.updateTimeTickEnable();
            finishGesture = false;
        }
        finishGesture(finishGesture);
        preChecked = false;
        userTriggered = false;
        // Clears 413 or 418 according to the position finishGesture just stored.
        if (targetPosition == 0) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(413L, false);
        } else {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(418L, false);
        }
    }

    @Override
    public final void onGesturePerformed(MotionEvent motionEvent, float f, float f2) {
        // 1030 is raised here and cleared again in setTarget.
        ScenarioStateRecorder.INSTANCE.recordScenarioState(1030L, true);
        super.onGesturePerformed(motionEvent, f, f2);
    }

    @Override
    public final void onGestureReset() {
        if (targetPosition == 0) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(413L, false);
        } else {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(418L, false);
        }
    }

    /**
     * Uses the same clamp as applyValue; observers receive kind 3 with whether the panel will end
     * open.
     */
    @Override
    public final void setTarget(int i) {
        int i2 = i;
        ScenarioStateRecorder.INSTANCE.recordScenarioState(1030L, false);
        if (!panel.isPanelShown) {
            if (i2 < 0) {
                i2 = 0;
            }
            i2 -= maxOffset;
        } else if (i2 > 0) {
            i2 = 0;
        }
        targetPosition = i2;
        FLLog.d("ServiceAssistantGesture", "beforeGestureAnimation: mTargetPosition = " + targetPosition);
        if (targetPosition == 0) {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(413L, true);
        } else {
            ScenarioStateRecorder.INSTANCE.recordScenarioState(418L, true);
        }
        boolean z = targetPosition == 0;
        panel.observedIds.forEach(new BooleanActionConsumer(3, z));
    }
}
