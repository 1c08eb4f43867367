package logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.RearDisplayHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox the start runs in (its first start sets the loggers up)
public class FLLogTest {

    /** The log file in the directory the app gives its loggers when it is created. */
    static final File LOG = new File("/data/system/theme_magic/users/0/subscreencenter/logs/app.log");

    @Test
    public void startLinesReachLogcatAndTheLogFile() throws Exception {
        long from = LOG.length();
        RearDisplayHost.start();
        FLLog.d("FLLogTest", "unmarked debug line");
        FLLog.fd("FLLogTest", "marked debug line");
        FLLog.e("FLLogTest", "error line");
        String log = "";
        // The file is written on the loggers' own thread.
        for (int i = 0; i < 100 && !log.contains("error line"); i++) {
            Thread.sleep(50);
            byte[] bytes = Files.readAllBytes(LOG.toPath());
            log = new String(bytes, (int) from, bytes.length - (int) from, StandardCharsets.UTF_8);
        }
        // Lines of the start below errors are logged (the phone's system property is set): an info
        // line reaches logcat, a warning the file (unmarked lines reach it at WARN and ERROR).
        assertTrue(ShadowLog.getLogsForTag("SubScreenCenter_SubScreenCenterApp").stream()
                .anyMatch(item -> item.msg.contains("UpsideDownController initialized")));
        assertTrue(log, log.contains("Pin receive activity new state"));
        assertTrue(log, log.contains("marked debug line"));
        assertFalse(log, log.contains("unmarked debug line"));
    }
}
