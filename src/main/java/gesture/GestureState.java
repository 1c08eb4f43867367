/*
 * Drives a back swipe from the right edge. shouldHandle admits touches near that edge, and onTouch
 * captures the last priority callback on ACTION_DOWN. Once a leftward slide is clear, onTouch
 * moves the gesture to state 1, then feeds progress to the owner's back view and finishes on UP or
 * CANCEL. finishSlide resets the back view, and on commit it reports a scene for tracking before
 * running the captured callback.
 */
package gesture;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.view.MotionEvent;

import java.util.List;
import java.util.Map;

import app.actionsheet.DispatchRunnable;
import app.observer.SceneType;
import app.observer.SubScreenTrackManager;
import app.recents.RecentsTaskUtil;

public final class GestureState extends GestureHandler implements SwipeAcceptor {
    public final GestureManager owner;
    public Runnable pendingAction;
    public int pendingTaskId;
    public float downX;
    public float downY;
    public boolean tracking;

    public GestureState(GestureManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldHandle(MotionEvent event) {
        boolean idle;
        synchronized (owner) {
            idle = owner.backBlockReasons.isEmpty()
                    || owner.priorityCallbacks.size() > 1;
        }
        // Admitted when nothing blocks back or more than one priority callback is registered, and
        // the touch is within 62 px of the right edge; with screenWidth 1000, rawX 950 gives 1012
        // > 1000 and qualifies.
        return idle && (event.getRawX() + 62f) > owner.screenWidth;
    }

    @Override
    public final void onTouch(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            tracking = true;
            downX = x;
            downY = y;
            synchronized (owner) {
                Map.Entry<Integer, Runnable> top = owner.priorityCallbacks.lastEntry();
                pendingTaskId = top.getKey();
                pendingAction = top.getValue();
            }
        }
        // deltaX grows as the finger moves left; the slide starts at 20 px if deltaX is at least
        // half the vertical travel, e.g. deltaX 30 with dy 50 passes since 60 >= 50.
        float deltaX = downX - x;
        if (tracking && action == MotionEvent.ACTION_MOVE
                && deltaX >= 20
                && deltaX * 2 >= Math.abs(downY - y)) {
            setState(1);
            tracking = false;
        }
        // Only an accepted swipe drives the back view
        if (state != 1) {
            return;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            finishSlide(false);
            return;
        }
        // Maps 0..360 px onto 0..1 along a sine curve: deltaX 0 gives sin 90° = 1 and progress 0,
        // deltaX 180 gives sin 180° = 0 and 0.5, deltaX 360 gives 1, and larger slides clamp at 1.
        float progress = deltaX < 0 ? 0f
                : (float) ((10.0 - Math.sin((Math.min(deltaX, 360f) / 2f + 90f)
                * Math.PI / 180.0) * 10.0) / 20.0);
        float velocity = deltaX / (event.getEventTime() - event.getDownTime());
        // Commits past 180 px (min/2 + 90 > 180) or when the average speed since the down event
        // exceeds 2 px per ms.
        boolean commit = deltaX >= 0
                && ((Math.min(deltaX, 360) / 2 + 90 > 180) || velocity > 2);
        if (action == MotionEvent.ACTION_MOVE) {
            owner.backView.setProgressInternal(commit, false, progress);
        } else if (action == MotionEvent.ACTION_UP) {
            finishSlide(commit);
        }
    }

    @Override
    public final boolean accept(float dx, float dy) {
        // Vertical-dominant test: dy 30 with dx 10 passes since 30 > 20.
        return Math.abs(dy) > 2 * Math.abs(dx);
    }

    public final void finishSlide(boolean commit) {
        owner.backSuppressed = true;
        owner.backView.pendingRunnable = new DispatchRunnable(this, 26);
        owner.backView.setProgressInternal(commit, false, 0);
        if (!commit) {
            pendingAction = null;
            return;
        }
        SceneType scene = null;
        if (pendingTaskId == 2) {
            scene = SceneType.DIAL_EDIT;
        } else if (pendingTaskId == 3) {
            scene = SceneType.SERVICE_ASSISTANT;
        } else if (pendingTaskId == 0) {
            RecentsTaskUtil.INSTANCE.getClass();
            List<ActivityManager.RunningTaskInfo> tasks =
                    RecentsTaskUtil.getRecentTasks(1);
            // With no recent task or no top activity, the action runs without sending a tracking
            // event.
            if (tasks.isEmpty()) {
                pendingAction.run();
                return;
            }
            ComponentName top = tasks.get(0).topActivity;
            if (top == null) {
                pendingAction.run();
                return;
            }
            scene = SceneType.fromPackage(top.getPackageName());
        }
        if (scene != null) {
            SubScreenTrackManager manager = owner.config;
            manager.getClass();
            manager.sendTrack(Map.of("tip", "1878.1.2.1.45523",
                    "current_pg", scene.label), "left_slide");
        }
        pendingAction.run();
    }
}
