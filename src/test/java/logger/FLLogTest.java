package logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ch.qos.logback.classic.LoggerContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import logger.inner.FLauncherLoggerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.slf4j.LoggerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FLLogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void linesReachLogcatAndTheLogFileInTheGivenDirectory() throws Exception {
        LoggerConfig.getInstance().setFileLogPath(folder.getRoot().getPath());
        FLauncherLoggerFactory.instance();
        long end = System.currentTimeMillis() + 10000;
        while (!(FLauncherLoggerFactory.getAppLogger("FLLogTest") instanceof ch.qos.logback.classic.Logger)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // An app started earlier in this JVM may have configured the loggers with its own directory.
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        context.reset();
        FLauncherLoggerFactory.instance().doInit(context);

        FLLog.fi("FLLogTest", "file line %d", 42);
        FLLog.d("FLLogTest", "unmarked debug line");
        FLLog.e("FLLogTest", "error line");
        context.stop();

        String log = new String(Files.readAllBytes(new File(folder.getRoot(), "app.log").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(log, log.contains("file line 42"));
        assertTrue(log, log.contains("error line"));
        assertFalse(log, log.contains("unmarked debug line"));
        assertTrue(ShadowLog.getLogsForTag("SubScreenCenter_FLLogTest").stream()
                .anyMatch(item -> item.msg.contains("error line")));
    }
}
