/*
 * Shows the guide screen, with a panel linked to an assistant view, and blocks back and home
 * navigation while it is in use. Touch events go first to its own GestureDispatcher, which is also
 * exposed through getStateHolder. onResume disables back and home on the app's shared manager and
 * keeps the returned tokens. onPause hands back only the back token, and the home token is
 * returned in onDestroy, so home stays disabled across pauses until the activity is destroyed.
 */
package com.xiaomi.subscreencenter.guide;

import app.dalvanix.SubScreenHost;
import app.dalvanix.ActionConsumer;
import app.dalvanix.AssistantStateOp;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import gesture.GestureManager;
import gesture.GestureDispatcher;

import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.ArrayList;

import logger.FLLog;

public class GuideActivity extends Activity implements SubScreenHost {
    public GuidePanel guidePanel;
    public DalvaNixGuideView assistantGuideView;
    public GestureManager stateStore;
    public GestureDispatcher touchDispatcher;
    public String resumedToken;
    public String pausedToken;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result from the dispatcher consumes the event and skips the normal view dispatch.
        if (touchDispatcher.dispatchTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void finish() {
        super.finish();
        // Fade animations replace the default closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final GestureDispatcher getStateHolder() {
        return touchDispatcher;
    }

    @Override
    public final void onBackPressed() {
        // Back is swallowed with a warning and never reaches the Activity default, so pressing
        // back does not finish the guide.
        FLLog.w("GuideActivity", "Unexpected back event");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        touchDispatcher = new GestureDispatcher();
        stateStore = SubScreenCenterApp.instance.gameModeManager;
        setContentView(R.layout.view_guide);
        guidePanel = findViewById(R.id.guide_panel);
        assistantGuideView = findViewById(R.id.guide_owl);
        guidePanel.setDalvaNixPanel(assistantGuideView);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        guidePanel.onDestroy2();
        assistantGuideView.destroy();

        String resumed = resumedToken;
        if (resumed != null) {
            stateStore.enableHome(resumed, "guide");
            resumedToken = null;
        }

        ArrayList handlers = touchDispatcher.handlers;
        // Each registered handler is passed to ActionConsumer before the list is emptied, so none
        // is left for a later dispatch.
        handlers.forEach(new ActionConsumer(5));
        handlers.clear();
    }

    @Override
    public final void onPause() {
        super.onPause();
        guidePanel.onPause();
        assistantGuideView.enqueueOp(new AssistantStateOp(assistantGuideView, false, 0));

        String paused = pausedToken;
        if (paused != null) {
            stateStore.enableBack(paused, "guide");
            pausedToken = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        guidePanel.onResume();
        assistantGuideView.enqueueOp(new AssistantStateOp(assistantGuideView, true, 0));

        // The null checks keep one disable per enable: a resume without a pause in between does
        // not disable back twice, and home is disabled only once per activity lifetime.
        if (pausedToken == null) {
            pausedToken = stateStore.disableBack("guide");
        }
        if (resumedToken == null) {
            resumedToken = stateStore.disableHome("guide");
        }
    }
}
