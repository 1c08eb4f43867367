/*
 * Context selector that logback builds by reflection when the logback.ContextSelector property
 * names it; the constructor hands the new LoggerContext to the factory's doInit.
 */
package logger.inner;

import annotation.UsedByReflection;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.selector.DefaultContextSelector;

@UsedByReflection
public class ContextSelectorHijacker extends DefaultContextSelector {

    public ContextSelectorHijacker(LoggerContext context) {
        super(context);
        initLogger(context);
    }

    private void initLogger(LoggerContext context) {
        FLauncherLoggerFactory.instance().doInit(context);
    }
}
