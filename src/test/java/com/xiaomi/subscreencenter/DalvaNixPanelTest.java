package com.xiaomi.subscreencenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;


import host.RearDisplayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The assistant panel follows the edge gestures on the rear home screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// The same sandbox as the start (host.Start): the Application's statics stay out of the other tests' sandbox.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DalvaNixPanelTest {

    @Test
    public void edgePullShowsThePanelAndPushHidesIt() throws Exception {
        Activity launcher = RearDisplayHost.launchRearHome(RearDisplayHost.start());
        View root = launcher.getWindow().getDecorView();
        DalvaNixPanel panel = launcher.findViewById(R.id.dalvanix_panel);
        int height = root.getHeight();

        // Only a pull that starts at the top edge opens the panel.
        RearDisplayHost.swipe(root, root.getWidth() / 2f, height * 0.2f, height * 0.9f);
        assertFalse(panel.isPanelShown);

        RearDisplayHost.swipe(root, root.getWidth() / 2f, 5, height * 0.8f);
        assertTrue(panel.isPanelShown);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0f, panel.contentLayout.getTranslationY(), 0f);

        RearDisplayHost.swipe(root, root.getWidth() / 2f, height - 5, height * 0.2f);
        assertFalse(panel.isPanelShown);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
