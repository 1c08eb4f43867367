package com.xiaomi.subscreencenter.doze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.Display;

import java.time.Duration;

import app.device.BgThread;
import app.screen.GameListController;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import gesture.GestureManager;

import host.GameCenterProvider;
import host.RearDisplayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The rear screen's dream: starting and stopping it sets the app's AOD state; game mode and the AOD over a game. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DozeServiceTest {

    private static void idle() {
        shadowOf(BgThread.getHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dreamingSetsAodState() throws Exception {
        SubScreenCenterApp app = (SubScreenCenterApp) RearDisplayHost.start();
        DozeService dream = Robolectric.buildService(DozeService.class).create().get();

        dream.onDreamingStarted();
        idle();
        assertTrue(app.aodActive);
        // A launcher started while dreaming adds its listener through addListener and hears the
        // state at once; its main panel takes it.
        RearDisplayHost.launchRearHome(app);
        idle();
        assertTrue(app.launcher.mainPanel.inAod);
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "sub_screen_restart_nap_after_start", 0));
        // After 6 s of dreaming the screen goes to doze-suspend.
        assertEquals(Display.STATE_ON, dream.getDozeScreenState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Display.STATE_DOZE_SUSPEND, dream.getDozeScreenState());

        dream.onDreamingStopped();
        idle();
        assertFalse(app.aodActive);
        assertFalse(app.launcher.mainPanel.inAod);
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "sub_screen_restart_nap_after_start", 1));
    }

    /**
     * The system tells the app's foreground-info listener which app is in front of display 1. The
     * game list is the game center's (host), read by the game controller, which the first start in
     * this JVM builds.
     */
    @Test
    public void gameInFrontBlocksBackAndHomeAndDreamsOverIt() throws Exception {
        SubScreenCenterApp app = (SubScreenCenterApp) RearDisplayHost.start();
        RearDisplayHost.launchRearHome(app);
        idle();
        GameListController games = app.gameListController;
        GestureManager gestures = app.gameModeManager;

        RearDisplayHost.foregroundApp(GameCenterProvider.GAME, 1);
        idle();
        assertTrue(app.gameMode);
        String back = app.gameSessionId;
        String home = app.gameSessionIdB;
        assertTrue(gestures.backBlockReasons.contains(back));
        assertTrue(gestures.homeBlockReasons.contains(home));

        // Dreaming over the game shows the AOD window instead of the home screen.
        DozeService dream = Robolectric.buildService(DozeService.class).create().get();
        dream.onDreamingStarted();
        idle();
        assertTrue(games.visible);
        assertTrue(games.view.isAttachedToWindow());
        dream.onDreamingStopped();
        idle();
        assertFalse(games.visible);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(games.view.isAttachedToWindow());

        RearDisplayHost.foregroundApp("com.android.camera", 1);
        idle();
        assertFalse(app.gameMode);
        assertNull(app.gameSessionId);
        assertFalse(gestures.backBlockReasons.contains(back));
        assertFalse(gestures.homeBlockReasons.contains(home));
    }
}
