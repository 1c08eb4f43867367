/*
 * Holds the process-wide logcat level and file log path in a lazily created singleton that the
 * logger factory reads while it builds its appenders.
 */
package logger;

import priority.PriorityKeyFunction;

import ch.qos.logback.classic.Level;

import blur.BlurController;

/**
 * 日志配置
 */
public class LoggerConfig {
    private static final boolean IS_DEBUGGABLE;

    private static final boolean IS_MIUI;
    private static final String LOG_FILE_PATH = "/data/user/0/com.xiaomi.subscreencenter/files/app.log";

    static {
        // Both flags are fixed when the class loads. Debuggable needs a positive MIUI version and
        // the debug key to be set.
        boolean z = false;
        boolean z2 = BlurController.getMiuiVersion() > 0;
        IS_MIUI = z2;
        if (z2 && PriorityKeyFunction.isDebug) {
            z = true;
        }
        IS_DEBUGGABLE = z;
    }

    private String mFileLogPath;
    private Level mLogcatLevel;

    private LoggerConfig() {
        mLogcatLevel = Level.DEBUG;
        mFileLogPath = LOG_FILE_PATH;
    }

    public static LoggerConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getFileLogPath() {
        return mFileLogPath;
    }

    /**
     * A non-MIUI build always gets ERROR and a debuggable one always gets TRACE. The stored level,
     * DEBUG by default, applies only otherwise, so setLogcatLevel has a visible effect only in
     * that last case.
     */
    public Level getLogcatLevel() {
        if (!IS_MIUI) {
            return Level.ERROR;
        }
        if (IS_DEBUGGABLE) {
            return Level.TRACE;
        }
        return mLogcatLevel;
    }

    public void setFileLogPath(String path) {
        mFileLogPath = path;
    }

    /**
     * Maps priorities 2 to 5 onto TRACE, DEBUG, INFO and WARN. Any value outside 2 to 7, such as 0
     * or 8, turns output OFF.
     */
    public void setLogcatLevel(int priority) {
        if (priority == 2) {
            mLogcatLevel = Level.TRACE;
        } else if (priority == 3) {
            mLogcatLevel = Level.DEBUG;
        } else if (priority == 4) {
            mLogcatLevel = Level.INFO;
        } else if (priority == 5) {
            mLogcatLevel = Level.WARN;
        } else if (priority != 6 && priority != 7) {
            mLogcatLevel = Level.OFF;
        } else {
            // This branch is reached only for priorities 6 and 7.
            mLogcatLevel = Level.ERROR;
        }
    }

    public static final class SingletonHolder {
        private static final LoggerConfig INSTANCE = new LoggerConfig();

        private SingletonHolder() {
        }
    }
}
