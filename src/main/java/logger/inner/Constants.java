/*
 * Package-visible string constants for the logging internals.
 */
package logger.inner;

/**
 * 日志相关常量
 */
public class Constants {
    static final String APPLICATION_TAG = "SubScreenCenter";
    static final String IP_ADDRESS_REPLACEMENT = "*.*.*.*";
}
