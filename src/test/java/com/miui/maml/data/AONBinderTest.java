/*
 * These tests check that an AONBinder built from XML gets its event values into the root's
 * variables. A fake AON service stands in for the real one: Robolectric hands it back when the
 * binder binds to the service's component. The fake records the listener that the binder
 * registers. The test then calls that listener directly, as the service would, and reads the
 * variables back by name.
 */
package com.miui.maml.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SharedMemory;

import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.aon.AONService;
import com.miui.maml.data.aon.IMiAON;
import com.miui.maml.data.aon.IMiAONListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AONBinderTest {

    // The AON service side: keeps the listener the binder registers.
    static final class FakeAon extends IMiAON.Stub {
        /**
         * These fields are set in registerListener so that the test can see the registration and
         * drive callbacks through the same listener.
         */
        IMiAONListener listener;
        int sensorId;

        @Override
        public void aonEventUpdate(int eventId, int arg1, int arg2) {
        }

        @Override
        public int getCapability() {
            return 0;
        }

        @Override
        public int getSecureImage(SharedMemory sharedMemory) {
            return 0;
        }

        @Override
        public int registerListener(int sensorId, float samplingFreqHz, int reserved, IMiAONListener listener) {
            this.sensorId = sensorId;
            this.listener = listener;
            return 0;
        }

        @Override
        public int unregisterListener(int sensorId, IMiAONListener listener) {
            return 0;
        }
    }

    @Test
    public void aonEventValuesReachRootVariables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeAon aon = new FakeAon();
        // From here on, a bindService call for this component connects to the fake's binder, with
        // no real service running.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.xiaomi.aon", "com.xiaomi.aon.AONService"), aon);

        // Each Variable maps one position in an event's value array to a root variable by its
        // index attribute.
        String xml = "<AONBinder name=\"face\" type=\"face_roi\" algoType=\"aon_multi_face_detection\">"
                + "<Variable name=\"faceLeft\" type=\"number\" index=\"0\"/>"
                + "<Variable name=\"faceTop\" type=\"number\" index=\"1\"/>"
                + "<Variable name=\"faceRight\" type=\"number\" index=\"5\"/>"
                + "</AONBinder>";
        Element node = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        ScreenElementRoot root = new ScreenElementRoot(new ScreenContext(app, null, 0));
        AONBinder binder = new AONBinder(node, root);
        // init comes first, then resume. After resume the loop below waits until the fake has
        // recorded a registration.
        binder.init();
        binder.resume();

        // The bind runs on a worker thread; the connection and the delayed registration arrive on
        // the main looper.
        for (int i = 0; i < 100 && aon.listener == null; i++) {
            // The sleep gives the bind's worker thread real time to run. idleFor then moves the
            // main looper 100 ms ahead so that posted and delayed work runs. In all, the loop
            // waits at most 100 rounds.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(aon.listener);
        // The sensor id passed to registerListener is expected to equal AONType.FACE_ROI, which
        // matches type="face_roi" in the XML.
        assertEquals(AONBinder.AONType.FACE_ROI, aon.sensorId);

        // faceRight is preset to a known value so the test can see that it stays unchanged.
        root.getVariables().put("faceRight", 77.0d);
        // The values {120, 340} give index 0 → faceLeft = 120 and index 1 → faceTop = 340. Index 5
        // is past the two values, so faceRight keeps 77.
        aon.listener.onCallbackListener(0, new int[] {120, 340});
        assertEquals(120.0d, root.getVariables().getDouble("faceLeft"), 0);
        assertEquals(340.0d, root.getVariables().getDouble("faceTop"), 0);
        // An index past the event's values keeps the variable's last value.
        assertEquals(77.0d, root.getVariables().getDouble("faceRight"), 0);
    }
}
