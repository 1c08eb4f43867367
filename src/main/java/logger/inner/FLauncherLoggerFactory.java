/*
 * Builds the app's logback setup on a background thread and hands out slf4j loggers named under
 * APP_LOGGER. The singleton constructor starts ConfigurationTask. That task sets the context
 * selector property, so slf4j initialisation constructs ContextSelectorHijacker, which calls
 * doInit and configureLogger. configureLogger puts a logcat appender on the root logger and an
 * asynchronous rolling file appender on the app logger. The volatile flags record start, finish
 * and success, and getAppLogger uses them to decide whether to wrap substitute loggers in cached
 * RedirectLogger objects.
 */
package logger.inner;

import android.util.Log;

import ch.qos.logback.classic.AsyncAppender;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.layout.TTLLLayout;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.turbo.TurboFilter;
import ch.qos.logback.core.LayoutBase;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.hook.DefaultShutdownHook;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedRollingPolicy;
import ch.qos.logback.core.spi.FilterReply;
import ch.qos.logback.core.status.InfoStatus;
import ch.qos.logback.core.status.Status;
import ch.qos.logback.core.status.StatusManager;
import ch.qos.logback.core.util.FileSize;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import logger.LoggerConfig;

import org.slf4j.LoggerFactory;
import org.slf4j.LoggerFactoryHijacker;
import org.slf4j.Marker;
import org.slf4j.helpers.SubstituteLogger;

import hash.HashUtils;

/**
 * 日志工厂
 */
public class FLauncherLoggerFactory {

    private static final String APPENDER_APP_FILE = "APP_FILE";
    private static final String APPENDER_ASYNC_APP_FILE = "ASYNC_APP_FILE";
    private static final String APPENDER_LOGCAT = "LOGCAT";
    private static final String APP_LOGGER = "SubScreenLauncher";
    /**
     * 10485760 is 10 × 1024 × 1024, so each log file rolls at 10 MiB.
     */
    private static final int APP_LOG_FILE_SIZE = 10485760;
    private static final int APP_LOG_HISTORY = 14;
    private static final String TAG = "SubScreenLauncherLoggerFactory";
    /**
     * Volatile because the LoggerInit thread writes these flags while logging threads read them.
     */
    private volatile boolean mIsConfigureFinished;
    private volatile boolean mIsConfigureStarted;
    private volatile boolean mIsConfigureSuccessful;

    private FLauncherLoggerFactory() {
        configure();
    }

    public static void handleLogbackStatus(Status status) {
        logStatus(status);
    }

    /**
     * Synchronized with the started check, so at most one LoggerInit thread is launched. The
     * method returns at once, so loggers requested meanwhile may be substitutes.
     */
    private synchronized void configure() {

        if (mIsConfigureFinished || mIsConfigureStarted) {
            return;
        }
        Log.d(TAG, "Starting configure");
        mIsConfigureStarted = true;
        Thread thread = new Thread(new ConfigurationTask(),
                "LoggerInit");
        thread.start();
    }

    private static void configureLogger(LoggerContext context) {
        StatusManager statusManager = context.getStatusManager();
        if (statusManager != null) {
            statusManager.add(new LoggerStatusListener());
            statusManager.add(new InfoStatus("Setting up root logger.", context));
        }
        TurboFilter turboFilter = new LogcatTurboFilter();
        turboFilter.start();
        context.addTurboFilter(turboFilter);
        // The level is read once here, so a later setLogcatLevel call changes neither this filter
        // nor the root level.
        Level level = LoggerConfig.getInstance().getLogcatLevel();
        LogcatFilter logcatFilter = new LogcatFilter();
        logcatFilter.setLevel(level);
        LayoutWrappingEncoder<ILoggingEvent> encoder = new LayoutWrappingEncoder<>();
        encoder.setContext(context);
        LogcatLayout logcatLayout = new LogcatLayout();
        logcatLayout.setContext(context);
        logcatLayout.start();
        encoder.setLayout(logcatLayout);
        encoder.start();
        LayoutWrappingEncoder<ILoggingEvent> logcatTagEncoder = new LayoutWrappingEncoder<>();
        logcatTagEncoder.setContext(context);
        LayoutBase<ILoggingEvent> logcatTagLayout = new LogcatTagLayout();
        logcatTagLayout.setContext(context);
        logcatTagLayout.start();
        logcatTagEncoder.setLayout(logcatTagLayout);
        logcatTagEncoder.start();
        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(context);
        logcatAppender.setName(APPENDER_LOGCAT);
        logcatAppender.addFilter(logcatFilter);
        logcatAppender.setEncoder(encoder);
        logcatAppender.setTagEncoder(logcatTagEncoder);
        logcatAppender.start();
        Logger logger = context.getLogger(Logger.ROOT_LOGGER_NAME);
        // Tag loggers from getAppLogger inherit this root level unless given their own, so it also
        // limits what reaches the file appender.
        logger.setLevel(level);
        logger.addAppender(logcatAppender);
        LayoutWrappingEncoder<ILoggingEvent> encoder2 = new LayoutWrappingEncoder<>();
        encoder2.setContext(context);
        TTLLLayout layout = new TTLLLayout();
        layout.setContext(context);
        layout.start();
        encoder2.setLayout(layout);
        String str = LoggerConfig.getInstance().getFileLogPath();
        RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<>();
        rollingFileAppender.setContext(context);
        rollingFileAppender.setName(APPENDER_APP_FILE);
        rollingFileAppender.setLazy(true);
        // The path is treated as a directory: "/a/files" becomes "/a/files/app.log". Lazy means
        // the file opens on the first write.
        rollingFileAppender.setFile(HashUtils.toStringBuilder(str).append(File.separator).append("app.log").toString());
        rollingFileAppender.setEncoder(encoder2);
        // Events carrying the file marker pass at any level, while unmarked ones pass only at WARN
        // (30000) or ERROR (40000). So FLLog.i is denied, and FLLog.fi and FLLog.w are accepted.
        rollingFileAppender.addFilter(new Filter<ILoggingEvent>() {
            @Override
            public FilterReply decide(ILoggingEvent iLoggingEvent) {
                Marker marker = iLoggingEvent.getMarker();
                if (marker == null || !marker.contains(Markers.getFileMarker())) {
                    int levelInt = iLoggingEvent.getLevel().toInt();
                    return (levelInt == 30000 || levelInt == 40000) ? FilterReply.ACCEPT : FilterReply.DENY;
                }
                return FilterReply.ACCEPT;
            }
        });
        SizeAndTimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new SizeAndTimeBasedRollingPolicy<>();
        rollingPolicy.setContext(context);
        // Keeps 14 days of archives and 50 MB in total, and removes stale archives when the
        // appender starts.
        rollingPolicy.setMaxHistory(APP_LOG_HISTORY);
        rollingPolicy.setMaxFileSize(new FileSize(10485760L));
        rollingPolicy.setTotalSizeCap(FileSize.valueOf("50 mb"));
        rollingPolicy.setCleanHistoryOnStart(true);
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        String separator = File.separator;
        sb.append(separator);
        // %d rolls daily, %i counts size-triggered rollovers within a day, and the .gz suffix
        // makes logback compress each archive.
        sb.append("app-%d{yyyy-MM-dd}.%i.gz");
        rollingPolicy.setFileNamePattern(sb.toString());
        rollingPolicy.setParent(rollingFileAppender);
        rollingFileAppender.setRollingPolicy(rollingPolicy);
        rollingPolicy.start();
        rollingFileAppender.start();
        AsyncAppender asyncAppender = new AsyncAppender();
        asyncAppender.setContext(context);
        asyncAppender.setName(APPENDER_ASYNC_APP_FILE);
        // Once fewer than 16 of the 128 slots remain, TRACE, DEBUG and INFO events are dropped.
        // neverBlock makes a full queue drop events instead of stalling the caller.
        asyncAppender.setQueueSize(128);
        asyncAppender.setDiscardingThreshold(16);
        asyncAppender.setNeverBlock(true);
        asyncAppender.addAppender(rollingFileAppender);
        asyncAppender.start();
        // With default additivity, app logger events also reach the root logcat appender.
        context.getLogger(APP_LOGGER).addAppender(asyncAppender);
    }

    /**
     * For example, tag "Net" gives "SubScreenLauncher.Net". The first instance() call creates the
     * singleton and starts configuration.
     */
    public static org.slf4j.Logger getAppLogger(String tag) {
        if (instance().initialized()) {
            return LoggerFactory.getLogger(APP_LOGGER + "." + tag);
        }
        // Until initialized() is true, the logger comes from LoggerFactoryHijacker, and a
        // SubstituteLogger is wrapped in a cached RedirectLogger.
        org.slf4j.Logger iLogger = LoggerFactoryHijacker.getLoggerFactory().getLogger(APP_LOGGER + "." + tag);
        if (iLogger instanceof SubstituteLogger) {
            Log.w(TAG, "getAppLogger failed, SubstituteLogger was returned for " + tag);
            return LoggerCache.getRedirectLogger(iLogger);
        }
        return iLogger;
    }

    /**
     * After the task finishes, its success flag decides; before that, this asks
     * LoggerFactoryHijacker whether initialization has started.
     */
    private boolean initialized() {
        if (mIsConfigureFinished) {
            return mIsConfigureSuccessful;
        }
        return LoggerFactoryHijacker.isInitializeStarted();
    }

    public static FLauncherLoggerFactory instance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Logback status levels 1 and 2 are WARN and ERROR; INFO (0) and any other value go to Log.d.
     */
    private static void logStatus(Status status) {
        int level = status.getLevel();
        if (level == 1) {
            Log.w("logback", status.getMessage(), status.getThrowable());
        } else if (level != 2) {
            Log.d("logback", status.getMessage(), status.getThrowable());
        } else {
            Log.e("logback", status.getMessage(), status.getThrowable());
        }
    }

    /**
     * The hook is added only when the context stores none under SHUTDOWN_HOOK, so one context gets
     * a single hook, which stops the context when the runtime exits.
     */
    public void doInit(LoggerContext context) {
        long currentTimeMillis = System.currentTimeMillis();
        configureLogger(context);
        if (((Thread) context.getObject("SHUTDOWN_HOOK")) == null) {
            Thread thread = new Thread(new DefaultShutdownHook(), "Logback shutdown hook [" + context.getName() + "]");
            context.putObject("SHUTDOWN_HOOK", thread);
            Runtime.getRuntime().addShutdownHook(thread);
        }
        Log.d(TAG, "doInit costs: " + (System.currentTimeMillis() - currentTimeMillis));
    }

    public static class LoggerCache {
        private static final ConcurrentHashMap<org.slf4j.Logger, RedirectLogger> sLoggerCache = new ConcurrentHashMap<>();

        private LoggerCache() {
        }

        public static RedirectLogger getRedirectLogger(org.slf4j.Logger raw) {
            ConcurrentHashMap<org.slf4j.Logger, RedirectLogger> concurrentHashMap = sLoggerCache;
            RedirectLogger redirectLogger = concurrentHashMap.get(raw);
            if (redirectLogger == null) {
                redirectLogger = new RedirectLogger(raw);
                concurrentHashMap.put(raw, redirectLogger);
            }
            return redirectLogger;
        }

        public static void invalidateAll() {
            sLoggerCache.clear();
        }
    }

    public class ConfigurationTask implements Runnable {
        private ConfigurationTask() {
        }

        @Override
        public void run() {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // The property must be set before getILoggerFactory so that logback's
                // initialization constructs ContextSelectorHijacker; it is blanked afterwards.
                System.setProperty("logback.ContextSelector", "logger.inner.ContextSelectorHijacker");
                LoggerFactory.getILoggerFactory();
                // Success is written before mIsConfigureFinished is set in finally, so a thread
                // that sees finished also sees the final success value.
                mIsConfigureSuccessful = true;
                Log.d(TAG, "Configure loggers costs " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                LoggerCache.invalidateAll();
                System.setProperty("logback.ContextSelector", "");
            } catch (Exception e) {
                // From then on initialized() returns false, so getAppLogger keeps using
                // LoggerFactoryHijacker.
                mIsConfigureSuccessful = false;
                Log.e(TAG, "Configure failed, what should not happen.", e);
            } finally {
                mIsConfigureFinished = true;
            }
        }
    }

    public static final class SingletonHolder {
        private static final FLauncherLoggerFactory INSTANCE = new FLauncherLoggerFactory();

        private SingletonHolder() {
        }
    }
}
