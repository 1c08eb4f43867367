/*
 * Robolectric test that pulling the assistant panel down and pushing it up each send a tracking
 * event. The events are read from the LocalTracker sink behind the recognizer's tracker. Since the
 * sink is filled on the tracker's executor, the test polls a locked copy of the new events.
 */
package app.observer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import core.ChoreographerHolder;

import host.RearDisplayHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import startup.LocalTracker;

/** The app's tracking calls reach the tracker's local sink under their event names. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubScreenTrackManagerTest {

    @Test
    public void assistantPullDownAndPushUpAreTracked() throws Exception {
        Activity launcher = RearDisplayHost.launchRearHome(RearDisplayHost.start());
        // The sink sits two delegates deep, behind the tracker and its ChoreographerHolder
        // delegate.
        List<String> events = ((LocalTracker) ((ChoreographerHolder) ScenarioHolder.recognizer.tracker.delegate).eventSink).events;
        // Events from before the swipes are skipped, so earlier start-up tracking can't satisfy
        // the checks.
        int before = events.size();
        View root = launcher.getWindow().getDecorView();
        int height = root.getHeight();

        RearDisplayHost.swipe(root, root.getWidth() / 2f, 5, height * 0.8f);
        // From the bottom edge up to 20 % of the height: the push-up gesture.
        RearDisplayHost.swipe(root, root.getWidth() / 2f, height - 5, height * 0.2f);

        // The tracker hands events to its sink on its own executor.
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // The sink's thread appends to this list, so the copy is taken under the list's lock.
            synchronized (events) {
                sent = new ArrayList<>(events.subList(before, events.size()));
            }
            // Polling stops once push_up has arrived or two new events exist, or after 100 polls
            // of 20 ms.
            if (sent.stream().anyMatch(e -> e.contains("\"action\":\"push_up\"")) || sent.size() >= 2) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue(sent.toString(), sent.stream().anyMatch(e -> e.contains("\"action\":\"pull_down\"")));
        assertTrue(sent.toString(), sent.stream().anyMatch(e -> e.contains("\"action\":\"push_up\"")));
    }
}
