package patterns;

import java.util.regex.Pattern;

/**
 * Patterns that log output is masked with.
 */
public final class LogPatterns {

    /** An IPv4 address: four dot-separated numbers of one to three digits. */
    public static final Pattern IP_PATTERN = Pattern.compile("\\b\\d{1,3}(\\.\\d{1,3}){3}\\b");

    private LogPatterns() {
    }
}
