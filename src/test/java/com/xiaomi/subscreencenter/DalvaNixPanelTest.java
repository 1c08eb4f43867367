package com.xiaomi.subscreencenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import host.RearDisplayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The assistant panel follows the edge gestures on the rear home screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// The same sandbox as the start (host.Start): the Application's statics stay out of the other tests' sandbox.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DalvaNixPanelTest {

    /** One finger stroke from (x, fromY) to (x, toY) in steps, sent to the window's root view. */
    private static void swipe(View root, float x, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 60L, MotionEvent.ACTION_UP, x, toY, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void edgePullShowsThePanelAndPushHidesIt() throws Exception {
        Activity launcher = RearDisplayHost.launchRearHome(RearDisplayHost.start());
        View root = launcher.getWindow().getDecorView();
        DalvaNixPanel panel = launcher.findViewById(R.id.dalvanix_panel);
        int height = root.getHeight();

        // Only a pull that starts at the top edge opens the panel.
        swipe(root, root.getWidth() / 2f, height * 0.2f, height * 0.9f);
        assertFalse(panel.isPanelShown);

        swipe(root, root.getWidth() / 2f, 5, height * 0.8f);
        assertTrue(panel.isPanelShown);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0f, panel.contentLayout.getTranslationY(), 0f);

        swipe(root, root.getWidth() / 2f, height - 5, height * 0.2f);
        assertFalse(panel.isPanelShown);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
