// Stand-in for the vendor's scenario recognition hook (a performance service that the system
// reaches by reflection and tells when a UI scenario starts or ends). The host has no such
// service: scenarioInstance and the reflected methods stay null, so ScenarioStateRecorder counts
// the failure and, after three, stops trying (its fail-soft path).
package scenario;

import java.lang.reflect.Method;

public final class ScenarioRecognizer {
    private static ScenarioRecognizer instance;

    /** Prints the time each reflected call took when true; off on this host. */
    public Boolean debugTiming = Boolean.FALSE;
    public int invokeFailTimes;
    public Object scenarioInstance;
    public Method setScenarioStateMethod;
    public Method notifyScenarioChangedMethod;
    public Method extraArgMethod;

    public static synchronized ScenarioRecognizer getInstance() {
        if (instance == null) {
            instance = new ScenarioRecognizer();
        }
        return instance;
    }
}
