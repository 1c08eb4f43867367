/*
 * Starts the app on the test host and opens its rear home activity, then checks that the app keeps
 * that same activity as its launcher and that its layout holds both panels as their expected view
 * classes.
 */
package com.xiaomi.subscreencenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import host.RearDisplayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SubScreenLauncherTest {

    @Test
    public void appStartsAndRearHomeShowsBothPanels() throws Exception {
        Activity launcher = RearDisplayHost.launchRearHome(RearDisplayHost.start());
        // Reference comparison: the app's launcher field must hold this very activity object.
        assertTrue(SubScreenCenterApp.instance.launcher == launcher);
        assertTrue(launcher.findViewById(R.id.main_panel) instanceof MainPanel);
        assertTrue(launcher.findViewById(R.id.dalvanix_panel) instanceof DalvaNixPanel);
    }
}
