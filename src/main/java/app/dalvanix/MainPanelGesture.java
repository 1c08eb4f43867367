/*
 * Pages horizontally through the main panel's widgets with three rotating overlays in panelSlots,
 * slot 1 being the page in view. shouldBeginGesture snapshots the start page and the slots.
 * applyValue turns the drag into a progress in [-1, 1], steps currentIndex and rotates the slots
 * at thresholds, then positions and cross-fades them. canComplete and setTarget settle the stroke,
 * and onGestureFinished reports it and restores panel state 0; pageState links applyValue and
 * layoutPages.
 */
package app.dalvanix;

import android.view.MotionEvent;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.guide.GuidePanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logger.FLLog;

import app.device.TouchCoords;
import app.gesture.CommonLaunchCameraGesture;
import app.gesture.FlingableGesture;
import app.observer.ScenarioStateRecorder;
import app.observer.SubScreenTrackManager;
import app.logging.ErrorLogger;
import subscreen.widget2.SubScreenWidget;

public final class MainPanelGesture extends FlingableGesture {

    /**
     * Copy of the three panelSlots taken when a gesture begins, so setTarget addresses the
     * overlays as they stood then, even after applyValue has rotated panelSlots.
     */
    public final WidgetOverlay[] pageHolders;
    public int minTranslation;
    public final MainPanel panel;
    /**
     * 1 after advancing a page, 3 after going back, 2 when centred; it picks the base position in
     * layoutPages and the fade pattern in applyValue.
     */
    public int pageState;
    public int maxTranslation;
    public int anchorPage;
    public float progress;
    public int offset;
    /**
     * Set by canComplete when a stroke is refused at an end: 4 for a positive stroke at the first
     * page, 3 for a negative one at the last, otherwise 0.
     */
    public int pendingDirection;

    public MainPanelGesture(MainPanel panel) {
        super(panel.context);
        pageHolders = new WidgetOverlay[3];
        pageState = 2;
        offset = 0;
        this.panel = panel;
        layoutPages(false);
    }

    /**
     * Strokes past either end are refused and remembered for tracking. A stroke whose sign matches
     * a velocity above 500 completes. Otherwise nothing completes while pageState is 2, and after
     * a switch the stroke must exceed half the usable width, for example (1080 - 80) / 2 = 500.
     */
    @Override
    public final boolean canComplete(float velocity, float distance, int totalDistance) {
        pendingDirection = 0;
        if (anchorPage <= 0 && totalDistance > 0) {
            pendingDirection = 4;
            return false;
        }
        if (anchorPage >= panel.widgets.size() - 1 && totalDistance < 0) {
            pendingDirection = 3;
            return false;
        }
        if (Math.signum((float) totalDistance) == Math.signum(velocity) && Math.abs(velocity) > 500.0f) {
            return true;
        }
        if (pageState == 2) {
            return false;
        }
        int screenWidth = panel.screenWidth;
        int margin = panel.edgeMargin;
        if (Math.abs((float) totalDistance) > ((float) (screenWidth - margin)) / 2.0f) {
            return true;
        }
        return false;
    }

    @Override
    public final int getMaxValue() {
        return panel.screenWidth - panel.edgeMargin;
    }

    @Override
    public final int getMinValue() {
        int screenWidth = panel.screenWidth;
        int margin = panel.edgeMargin;
        return -screenWidth + margin;
    }

    /**
     * Progress is the offset over the range limit on its side, and minTranslation is negative, so
     * value -600 with minTranslation -1000 gives -0.6. Below -0.5 the direction is 1 (advance),
     * above 0.3 it is 3 (go back), otherwise 2.
     */
    @Override
    public final void applyValue(int value) {
        offset = value;
        if (value < 0) {
            progress = ((float) Math.abs(value)) * 1.0f / minTranslation;
        } else {
            progress = ((float) value) * 1.0f / maxTranslation;
        }
        float f = progress;
        int direction;
        if (f < -0.5f) {
            direction = 1;
        } else if (f > 0.3f) {
            direction = 3;
        } else {
            direction = 2;
        }
        // A direction toward a page that does not exist skips the step, but the layout and fades
        // below still run.
        if (!(direction == 3 && panel.currentIndex <= 0 || direction == 1 && panel.currentIndex >= panel.widgets.size() - 1)) {
            int before = pageState;
            if (before != direction) {
                // Going 2→1 or 3→2 advances the index and moves slot 0 to the end; 2→3 or 1→2 goes
                // back and moves slot 2 to the front. A direct 1↔3 jump matches neither branch and
                // changes only pageState.
                if ((before == 2 && direction == 1) || (before == 3 && direction == 2)) {
                    List slots;
                    WidgetOverlay removed;
                    panel.currentIndex++;
                    slots = panel.panelSlots;
                    removed = (WidgetOverlay) slots.remove(0);
                    slots.add(removed);
                } else if (before == 2 || (before == 1 && direction == 2)) {
                    List slots;
                    WidgetOverlay removed;
                    panel.currentIndex--;
                    slots = panel.panelSlots;
                    removed = (WidgetOverlay) slots.remove(2);
                    slots.add(0, removed);
                }
                FLLog.w("MainPanel", "refreshViewHolder index = " + panel.currentIndex);
                if (panel.currentIndex < 0) {
                    FLLog.e("MainPanel", "refreshViewHolder index error = " + panel.currentIndex);
                    panel.currentIndex = 0;
                }
                if (panel.currentIndex >= panel.widgets.size()) {
                    FLLog.e("MainPanel", "refreshViewHolder index error = " + panel.pendingIndex + " , size = " + panel.widgets.size());
                    panel.currentIndex = panel.widgets.size() - 1;
                }
                pageState = direction;
                panel.pageIndicator.setCurrentPosition(panel.currentIndex);
                panel.updateWidgetSlots(false, true, 0, null);
            }
        }
        layoutPages(true);
        float f2 = progress;
        // At anchorPage 0 a positive progress, or at the last page a negative one, has no
        // neighbour to fade in, so the fade amount is forced to 0.
        boolean allowSwipePrevious = f2 <= 0.0f || anchorPage > 0;
        boolean allowSwipeNext = f2 >= 0.0f || anchorPage < panel.widgets.size() - 1;
        if (!allowSwipePrevious || !allowSwipeNext) {
            f2 = 0.0f;
        }
        // Alphas stay continuous across a switch: near -0.5, slots 1 and 2 both show about 0.5,
        // and after the rotation they become slots 0 and 1 with the same values.
        if (pageState == 2) {
            ((WidgetOverlay) panel.panelSlots.get(1)).setWidgetAlpha(true, 1.0f - Math.abs(f2));
            List slots;
            if (f2 > 0.0f) {
                slots = panel.panelSlots;
                ((WidgetOverlay) slots.get(0)).setWidgetAlpha(true, Math.abs(f2));
                ((WidgetOverlay) slots.get(2)).setWidgetAlpha(true, 0.0f);
            } else if (f2 < 0.0f) {
                slots = panel.panelSlots;
                ((WidgetOverlay) slots.get(0)).setWidgetAlpha(true, 0.0f);
                ((WidgetOverlay) slots.get(2)).setWidgetAlpha(true, Math.abs(f2));
            }
        } else if (pageState == 1) {
            ((WidgetOverlay) panel.panelSlots.get(0)).setWidgetAlpha(true, 1.0f - Math.abs(f2));
            List slots = panel.panelSlots;
            ((WidgetOverlay) slots.get(1)).setWidgetAlpha(true, Math.abs(f2));
            ((WidgetOverlay) slots.get(2)).setWidgetAlpha(true, 0.0f);
        } else if (pageState == 3) {
            ((WidgetOverlay) panel.panelSlots.get(0)).setWidgetAlpha(true, 0.0f);
            List slots = panel.panelSlots;
            ((WidgetOverlay) slots.get(1)).setWidgetAlpha(true, Math.abs(f2));
            ((WidgetOverlay) slots.get(2)).setWidgetAlpha(true, 1.0f - Math.abs(f2));
        }
    }

    /**
     * Places the slots one spacing apart (screen width, minus edgeMargin when considerMargin is
     * set), starting from a base chosen by pageState, plus offset. With spacing 1000 and offset
     * -600, pageState 2 gives -1600, -600, 400; after the 2→1 rotation, pageState 1 gives -600,
     * 400, 1400, so no visible page jumps.
     */
    public final void layoutPages(boolean considerMargin) {
        int translateX;
        float currentSlotTranslation;
        float f;
        translateX = panel.screenWidth;
        if (considerMargin) {
            translateX -= panel.edgeMargin;
        }
        currentSlotTranslation = pageState == 1 ? 0.0f : pageState == 3 ? -translateX * 2 : -translateX;
        for (WidgetOverlay overlay2 : (ArrayList<WidgetOverlay>) panel.panelSlots) {
            f = offset;
            overlay2.container.setTranslationX(currentSlotTranslation + f);
            currentSlotTranslation += translateX;
        }
    }

    @Override
    public final boolean shouldBeginGesture(MotionEvent motionEvent) {
        if (panel.state != 0 && this.panel.state != 4) {
            setState(2);
            FLLog.w("MainPanel", "Cancel changed widget gesture");
            return false;
        }
        // At the first page a rightward stroke has no page to go to: while the camera gesture that
        // took the down is still in, the stroke is left to it.
        if (panel.currentIndex <= 0 && TouchCoords.getRawCoords(motionEvent)[0] > downRawX && panel.gestureManager.activeHandlers
                .stream().anyMatch(handler -> handler instanceof CommonLaunchCameraGesture && handler.state == 0)) {
            return false;
        }
        boolean wasActive = isActive();
        boolean beginResult = super.shouldBeginGesture(motionEvent);
        // The snapshot is taken only on the call where isActive() held before super and super
        // agreed; panel state 4 then keeps shouldHandle accepting later moves.
        if (wasActive && beginResult) {
            anchorPage = panel.currentIndex;
            pendingDirection = 0;
            minTranslation = getMinValue();
            maxTranslation = getMaxValue();
            panel.setState(4);
            int index = 0;
            while (true) {
                WidgetOverlay[] arr = pageHolders;
                if (index >= arr.length) break;
                arr[index] = (WidgetOverlay) panel.panelSlots.get(index);
                index++;
            }
        }
        return beginResult;
    }

    @Override
    public final boolean isNegativeOverscrollAllowed() {
        return anchorPage < panel.widgets.size() - 1;
    }

    @Override
    public final boolean isPositiveOverscrollAllowed() {
        return anchorPage > 0;
    }

    @Override
    public final boolean shouldHandle(MotionEvent motionEvent) {
        // Only outside guide panels, when not attached or editing, and in panel state 0 or the
        // in-gesture state 4.
        if (!(panel instanceof GuidePanel) && !panel.attached && !panel.editingMode) {
            int state = panel.state;
            if (state == 0 || state == 4) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getOrientation() {
        return 1;
    }

    /**
     * pageState returns to 2 for the next gesture. A changed index reports a switch from the
     * anchor widget, with direction 4 if the index fell and 3 if it rose, the same coding as
     * pendingDirection. An unchanged index reports only a stroke refused at an end.
     */
    @Override
    public final void onGestureFinished() {
        ScenarioStateRecorder scenarioRecorder = ScenarioStateRecorder.INSTANCE;
        scenarioRecorder.recordScenarioState(419L, false);
        pageState = 2;
        MainPanel currentPanel = panel;
        if (!(currentPanel instanceof GuidePanel)) {
            int anchor = anchorPage;
            int current = currentPanel.currentIndex;
            SubScreenTrackManager trackManager = currentPanel.foldMonitor;
            if (anchor != current) {
                SubScreenWidget widget = (SubScreenWidget) currentPanel.widgets.get(anchor);
                int direction2 = anchorPage > currentPanel.currentIndex ? 4 : 3;
                String patternName = widget.getResName();
                // Map.of rejects nulls, hence the empty resource-name fallback.
                trackManager.sendTrack(Map.of(
                        "tip", "1878.1.3.1.45526",
                        "pattern_name", patternName == null ? "" : patternName,
                        "slide_direction", ErrorLogger.getSlideDirection(direction2),
                        "action_result", "下一表盘"), "switch");
            } else if (pendingDirection != 0) {
                SubScreenWidget widget = (SubScreenWidget) currentPanel.widgets.get(anchor);
                int boundaryDirection = pendingDirection;
                String patternName = widget.getResName();
                trackManager.sendTrack(Map.of(
                        "tip", "1878.1.3.1.45526",
                        "pattern_name", patternName == null ? "" : patternName,
                        "slide_direction", ErrorLogger.getSlideDirection(boundaryDirection),
                        "action_result", "首尾无交互"), "switch");
            }
        }
        currentPanel.updateAccessibility();
        currentPanel.setState(0);
    }

    @Override
    public final void onGestureReset() {
        ScenarioStateRecorder.INSTANCE.recordScenarioState(419L, false);
    }

    /**
     * Negative targets show holder 2, positive ones holder 0 and zero holder 1, with the other two
     * hidden; the holders come from the snapshot taken in shouldBeginGesture.
     */
    @Override
    public final void setTarget(int i) {
        int location;
        if (i < 0) {
            location = 2;
        } else if (i > 0) {
            location = 0;
        } else {
            location = 1;
        }
        int index = 0;
        while (true) {
            WidgetOverlay[] arr = pageHolders;
            if (index >= arr.length) break;
            if (index != location) {
                arr[index].setWidgetShown(false);
            } else {
                arr[index].setWidgetShown(true);
            }
            index++;
        }
        ScenarioStateRecorder.INSTANCE.recordScenarioState(419L, true);
    }
}
