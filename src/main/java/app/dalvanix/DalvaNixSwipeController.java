/*
 * Pages vertically through the panel's widgets using a ring of three WidgetHolder slots in
 * panel.widgetLayouts. shouldHandle and shouldBeginGesture gate a drag and snapshot startIndex and
 * the offset bounds. applyValue takes each drag offset. Once the offset passes half a card, it
 * rotates the slots and moves panel.currentIndex so the visible card stays in place, then pauses
 * or resumes slots and calls updateViewPositions. canComplete judges a release, and
 * onGestureFinished resets pageState to 2, schedules the indicator hide and sends a track event.
 * offset and pageState are shared by applyValue and updateViewPositions.
 */
package app.dalvanix;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import app.gesture.FlingableGesture;
import app.logging.ErrorLogger;
import analytics.event.NotificationParser;
import app.observer.ScenarioStateRecorder;
import app.observer.SubScreenTrackManager;
import com.xiaomi.subscreencenter.DalvaNixPanel;
import logger.FLLog;
import subscreen.widget2.SubScreenWidget;

import java.util.Map;
import java.util.Optional;

public final class DalvaNixSwipeController extends FlingableGesture {
    /**
     * Index of the widget in view when the gesture began. The overscroll checks, canComplete and
     * onGestureFinished measure against it rather than against the moving currentIndex.
     */
    public int startIndex;
    /**
     * Offset bounds cached in shouldBeginGesture from getMinValue and getMaxValue, one card pitch
     * either side of zero, so minOffset is negative. applyValue divides by both, so they must be
     * set before it runs.
     */
    public int minOffset;
    public int maxOffset;
    /**
     * Slot layout in use, read by updateViewPositions. 2 puts slot 1 at the drag offset, 1 puts
     * slot 0 there after a forward rotation, and 3 puts slot 2 there after a backward rotation.
     */
    public int pageState = 2;
    /**
     * Set to 1 by canComplete when a drag pushes past the first widget. onGestureFinished reports
     * this edge when no switch happened.
     */
    public int edgeOverflow;
    public final DalvaNixPanel panel;
    /**
     * Latest drag offset from applyValue. A positive value moves the cards down, toward the
     * previous widget.
     */
    public int offset = 0;

    public DalvaNixSwipeController(DalvaNixPanel panel, Context context) {
        super(context);
        this.panel = panel;
        // Places the three slots for layout 2 at offset 0 before any drag arrives.
        updateViewPositions();
    }

    /**
     * Handles each drag offset: turns it into a fraction of one card pitch, picks a target layout,
     * rotates the slots when the layout changes, then syncs widget visibility and slot positions.
     */
    @Override
    public final void applyValue(int i) {
        this.offset = i;
        // minOffset is negative, so a negative offset gives a negative fraction. With screenHeight
        // 400 and cardGap 20, i = -300 gives 300 / -420 ≈ -0.71, and i = 300 gives 300 / 420 ≈
        // 0.71.
        float abs = (i < 0) ? (Math.abs(i) * 1.0f / minOffset) : (i * 1.0f / maxOffset);
        // Beyond half a card the target is 1 (toward the next widget) or 3 (toward the previous
        // one); within half a card it stays 2. So -0.71 maps to 1 and 0.71 maps to 3.
        int targetState = (abs < -0.5f) ? 1 : abs > 0.5f ? 3 : 2;
        DalvaNixPanel panel = this.panel;
        // The layout changes only when a neighbour exists in that direction and the target differs
        // from the current layout. At either end, or when nothing changed, the rotation and index
        // update are skipped.
        if ((targetState != 3 || panel.currentIndex > 0)
                && (targetState != 1 || panel.currentIndex < panel.allWidgets.size() - 1)
                && pageState != targetState) {
            // Going from 2 to 1, or from 3 back to 2, steps forward: the first slot moves to the
            // end and the index grows by one. For [A,B,C] going from 2 to 1, B becomes slot 0 and
            // keeps its on-screen position, so nothing jumps.
            if ((pageState == 2 && targetState == 1) || (pageState == 3 && targetState == 2)) {
                panel.widgetLayouts.add((WidgetHolder) panel.widgetLayouts.remove(0));
                panel.currentIndex = panel.currentIndex + 1;
            } else if (pageState == 2 || (pageState == 1 && targetState == 2)) {
                panel.widgetLayouts.add(0, (WidgetHolder) panel.widgetLayouts.remove(2));
                panel.currentIndex = panel.currentIndex - 1;
            }
            FLLog.w("DalvaNixPanel", "refreshViewHolder index = " + panel.currentIndex);
            // Pulls the index back into the widget list after logging it, so the get below stays
            // in range for a non-empty list.
            if (panel.currentIndex < 0) {
                FLLog.e("DalvaNixPanel", "refreshViewHolder index error = " + panel.currentIndex);
                panel.currentIndex = 0;
            }
            if (panel.currentIndex >= panel.allWidgets.size()) {
                FLLog.e("DalvaNixPanel", "refreshViewHolder index error = " + panel.currentIndex + " , size = " + panel.allWidgets.size());
                panel.currentIndex = panel.allWidgets.size() - 1;
            }
            pageState = targetState;
            panel.switchWidget(0, 0, null);
            if (panel.pendingOps.stream().noneMatch(new ArgTypePredicate(13))) {
                panel.updateCurrentWidget((SubScreenWidget) panel.allWidgets.get(panel.currentIndex));
            }
            int currentIndex = panel.currentIndex;
            // The indicator follows the index after any clamping.
            panel.pageIndicator.setCurrentPosition(currentIndex);
        }
        int state = pageState;
        // Layout 2 keeps the centre slot active and resumes only the neighbour being dragged in,
        // tagged through resumeFrom. Layouts 1 and 3 resume the old and the new centre card, which
        // share the screen mid-drag, and pause the far slot.
        if (state == 2) {
            ((WidgetHolder) panel.widgetLayouts.get(1)).resumeIfVisible();
            int currentOffset = offset;
            // A positive offset brings slot 0 (previous) down into view, and a negative one brings
            // slot 2 (next) up. At zero, both neighbours are paused.
            if (currentOffset > 0) {
                ((WidgetHolder) panel.widgetLayouts.get(0)).resumeFrom("切换");
                ((WidgetHolder) panel.widgetLayouts.get(2)).pauseWidget();
            } else if (currentOffset < 0) {
                ((WidgetHolder) panel.widgetLayouts.get(0)).pauseWidget();
                ((WidgetHolder) panel.widgetLayouts.get(2)).resumeFrom("切换");
            } else {
                ((WidgetHolder) panel.widgetLayouts.get(0)).pauseWidget();
                ((WidgetHolder) panel.widgetLayouts.get(2)).pauseWidget();
            }
        } else if (state == 3) {
            ((WidgetHolder) panel.widgetLayouts.get(0)).pauseWidget();
            ((WidgetHolder) panel.widgetLayouts.get(1)).resumeIfVisible();
            ((WidgetHolder) panel.widgetLayouts.get(2)).resumeIfVisible();
        } else if (state == 1) {
            ((WidgetHolder) panel.widgetLayouts.get(0)).resumeIfVisible();
            ((WidgetHolder) panel.widgetLayouts.get(1)).resumeIfVisible();
            ((WidgetHolder) panel.widgetLayouts.get(2)).pauseWidget();
        }
        // Positions are refreshed last, so a slot order that was just rotated is placed at the
        // current offset.
        updateViewPositions();
    }

    /**
     * Translates each slot by a multiple of one card pitch (screenHeight + cardGap) plus the drag
     * offset, in the layout chosen by pageState. With height 400, gap 20 and offset -300 in layout
     * 1, slot 0 sits at -300 and slot 1 at 120, the same places they held in layout 2 before the
     * rotation.
     */
    public final void updateViewPositions() {
        DalvaNixPanel panel = this.panel;
        int height = panel.screenHeight;
        float shift = offset;
        int state = pageState;
        if (state == 2) {
            ((WidgetHolder) panel.widgetLayouts.get(0)).setOffsetY((-height) - panel.cardGap + shift);
            ((WidgetHolder) panel.widgetLayouts.get(1)).setOffsetY(shift);
            ((WidgetHolder) panel.widgetLayouts.get(2)).setOffsetY(height + panel.cardGap + shift);
        } else if (state == 1) {
            ((WidgetHolder) panel.widgetLayouts.get(0)).setOffsetY(shift);
            ((WidgetHolder) panel.widgetLayouts.get(1)).setOffsetY(panel.cardGap + height + shift);
            ((WidgetHolder) panel.widgetLayouts.get(2)).setOffsetY((height * 2) + panel.cardGap * 2 + shift);
        } else if (state == 3) {
            ((WidgetHolder) panel.widgetLayouts.get(0)).setOffsetY((-height) * 2 - panel.cardGap * 2 + shift);
            ((WidgetHolder) panel.widgetLayouts.get(1)).setOffsetY((-height) - panel.cardGap + shift);
            ((WidgetHolder) panel.widgetLayouts.get(2)).setOffsetY(shift);
        }
    }

    /**
     * The empty-list check means a drag never starts with no widgets, which the index clamping in
     * applyValue relies on.
     */
    @Override
    public final boolean shouldHandle(MotionEvent motionEvent) {
        DalvaNixPanel panel = this.panel;
        // Declines while the panel is hidden, has no slots or may not switch, and while another
        // gesture is active unless forceGesture is set.
        if (!panel.isPanelShown || panel.allWidgets.isEmpty() || !panel.canSwitch()
                || panel.currentState == 9
                || (!panel.forceGesture && panel.gestureHandler.state != 0)) {
            return false;
        }
        int i = panel.currentState;
        return i == 0 || i == 1 || i == 3;
    }

    /**
     * Only panel states 0 and 1 may begin a drag; in any other state the gesture is set to state 2
     * and declined. When the base class agrees and the gesture is active, it snapshots the start
     * index and offset bounds and switches the panel into its swiping presentation.
     */
    @Override
    public final boolean shouldBeginGesture(MotionEvent motionEvent) {
        int i = panel.currentState;
        if (i != 0 && i != 1) {
            setState(2);
            FLLog.w("DalvaNixPanel", "Cancel changed widget gesture");
            return false;
        }
        boolean isActive = isActive();
        boolean shouldBeginGesture = super.shouldBeginGesture(motionEvent);
        if (isActive && shouldBeginGesture) {
            startIndex = panel.currentIndex;
            // Cleared so that an edge flag from an earlier gesture cannot leak into this gesture's
            // track event.
            edgeOverflow = 0;
            minOffset = getMinValue();
            maxOffset = getMaxValue();
            // The panel stays in state 1 until onGestureFinished calls updateState(0).
            panel.updateState(1);
            panel.showPageIndicator();
            DalvaNixPanel.applyTimeVisible(panel, false);
            panel.isPinShown = true;
            panel.updateRoundCorner();
            panel.observedIds.forEach(new ActionConsumer(4));
        }
        return shouldBeginGesture;
    }

    @Override
    public final int getOrientation() {
        return 2;
    }

    /**
     * Ignores the target and marks scenario 420 as active. onGestureReset and onGestureFinished
     * clear it again.
     */
    @Override
    public final void setTarget(int i) {
        ScenarioStateRecorder.INSTANCE.recordScenarioState(420L, true);
    }

    /**
     * Overscroll toward the next widget is allowed only if the start widget is not the last one.
     */
    @Override
    public final boolean isNegativeOverscrollAllowed() {
        return startIndex < panel.allWidgets.size() - 1;
    }

    /**
     * Overscroll toward the previous widget is allowed only if the start widget is not the first
     * one.
     */
    @Override
    public final boolean isPositiveOverscrollAllowed() {
        return startIndex > 0;
    }

    /**
     * A release completes on a fling faster than 500 in the direction of the drag, or, once the
     * layout has changed, on a drag beyond half a screen. With screenHeight 400, velocity 200 and
     * distance -250 in layout 1, the fling test fails but 250 > 200 passes.
     */
    @Override
    public final boolean canComplete(float position, float velocity, int distance) {
        edgeOverflow = 0;
        // Dragging down at the first widget cannot complete and is flagged as an edge overflow for
        // tracking. The last-widget case below returns false without setting the flag.
        if (startIndex <= 0 && distance > 0) {
            edgeOverflow = 1;
            return false;
        }
        if (startIndex >= panel.allWidgets.size() - 1 && distance < 0) {
            return false;
        }
        return (Math.signum(distance) == Math.signum(velocity) && Math.abs(velocity) > 500.0f) || (pageState != 2 && Math.abs(distance) > panel.screenHeight / 2.0f);
    }

    @Override
    public final boolean isOverscrollEnabled() {
        return true;
    }

    /**
     * One card pitch, the same spacing updateViewPositions uses between slots.
     */
    @Override
    public final int getMaxValue() {
        return panel.screenHeight + panel.cardGap;
    }

    @Override
    public final int getMinValue() {
        return (-panel.screenHeight) - panel.cardGap;
    }

    @Override
    public final float getResistance() {
        return 0.33f;
    }

    @Override
    public final void onGestureReset() {
        ScenarioStateRecorder.INSTANCE.recordScenarioState(420L, false);
    }

    /**
     * Settles the gesture. It clears scenario 420, resets the layout to 2, restarts the indicator
     * hide timer and hands the centre widget's media info to ResultConsumer(this, 0). It also
     * sends one track event when the index changed or an edge overflow was flagged.
     */
    @Override
    public final void onGestureFinished() {
        ScenarioStateRecorder.INSTANCE.recordScenarioState(420L, false);
        int direction = 2;
        pageState = 2;
        // Removing before posting restarts the 1500 ms countdown instead of queuing a second hide.
        panel.mainHandler.removeCallbacks(panel.pageIndicatorHideTask);
        panel.mainHandler.postDelayed(panel.pageIndicatorHideTask, 1500L);
        panel.onUserSelectedWidgetChanged(false);
        SubScreenWidget currentWidget = ((WidgetHolder) panel.widgetLayouts.get(1)).widget;
        (currentWidget == null ? Optional.empty() : Optional.ofNullable(currentWidget.getMediaInfo())).ifPresent(new ResultConsumer(this, 0));
        panel.isPinShown = false;
        panel.updateRoundCorner();
        SubScreenTrackManager trackManager = panel.themeHelper;
        String pkgName = "unknown";
        if (startIndex != panel.currentIndex) {
            SubScreenWidget subScreenWidget = (SubScreenWidget) panel.allWidgets.get(startIndex);
            // direction stays 2 when the index moved forward and becomes 1 when it moved back. For
            // a start of 2, ending at 3 gives 2 and ending at 1 gives 1.
            if (panel.currentIndex <= startIndex) {
                direction = 1;
            }
            Bundle bundle = subScreenWidget.args;
            if (bundle != null) {
                pkgName = bundle.getString("creator_package", "unknown");
            }
            String scene = SubScreenTrackManager.getBusiness(bundle);
            String extraItem = NotificationParser.getPinInfo(bundle);
            trackManager.sendTrack(Map.of("tip", "1878.1.1.1.45524",
                    "pkg_name", pkgName == null ? "" : pkgName,
                    "slide_direction", ErrorLogger.getSlideDirection(direction),
                    "action_result", "\u4e0b\u4e00\u670d\u52a1",
                    "scene", scene,
                    "extra_item", extraItem == null ? "" : extraItem), "switch");
        } else if (edgeOverflow != 0) {
            // With no index change, a flagged edge reuses edgeOverflow, which is 1, as the
            // direction passed to getSlideDirection.
            SubScreenWidget edgeWidget = (SubScreenWidget) panel.allWidgets.get(startIndex);
            int overflow = edgeOverflow;
            Bundle edgeBundle = edgeWidget.args;
            if (edgeBundle != null) {
                pkgName = edgeBundle.getString("creator_package", "unknown");
            }
            String slideDirection = ErrorLogger.getSlideDirection(overflow);
            String scene = SubScreenTrackManager.getBusiness(edgeBundle);
            String extraItem = NotificationParser.getPinInfo(edgeBundle);
            trackManager.sendTrack(Map.of("tip", "1878.1.1.1.45524",
                    "pkg_name", pkgName == null ? "" : pkgName,
                    "slide_direction", slideDirection,
                    "action_result", "首卡无交互",
                    "scene", scene,
                    "extra_item", extraItem == null ? "" : extraItem), "switch");
        }
        panel.observedIds.forEach(new ResultConsumer(this, 1));
        // The panel returns to state 0 last, after the observers have been notified.
        panel.updateState(0);
    }
}
