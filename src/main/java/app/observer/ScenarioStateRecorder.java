/*
 * Reports scenario start and end events to a scenario recognizer through reflection. Scenario
 * types above 1000 are timed locally: the start call stores a timestamp in startTimes, and the
 * matching end call removes it and sends the duration through notifyScenarioChangedMethod. Other
 * types are forwarded on every call through setScenarioStateMethod, with the current time and the
 * start flag. Both paths share the recognizer's invokeFailTimes counter. Each failure raises it,
 * and once it passes 3 all reflective calls stop.
 */
package app.observer;

import scenario.ScenarioRecognizer;

import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.HashMap;

import logger.FLLog;

public final class ScenarioStateRecorder {
    public static final ScenarioStateRecorder INSTANCE = new ScenarioStateRecorder();
    /**
     * Start timestamps keyed by boxed scenario type; an entry lives from a start call until the
     * matching end call.
     */
    public final HashMap startTimes;

    public ScenarioStateRecorder() {
        this.startTimes = new HashMap();
    }

    /**
     * 类型大于 1000 的场景在结束时上报持续时长，其余场景直接上报开始/结束状态。
     */
    public final void recordScenarioState(long type, boolean isStart) {
        // Milliseconds since boot, so durations are not affected by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        long invokeStart = 0L;
        if (type > 1000L) {
            HashMap startTimes = this.startTimes;
            if (isStart) {
                // A second start before an end overwrites the earlier timestamp, so the duration
                // runs from the latest start.
                startTimes.put(type, now);
                return;
            }
            // The end call consumes the entry, so a repeated end finds nothing and only logs a
            // warning.
            Long startTime = (Long) startTimes.remove(Long.valueOf(type));
            if (startTime != null) {
                // For example, a start at 5000 ms and an end at 5750 ms give a duration of 750.
                long duration = now - startTime;
                FLLog.d("PerformanceManager", "recordScenarioState: type = " + type + ", duration = " + duration);
                ScenarioRecognizer recognizer = ScenarioRecognizer.getInstance();
                Boolean debugTiming = recognizer.debugTiming;
                // After four failures the counter reads 4 and every later report is dropped; this
                // method never lowers it.
                if (recognizer.invokeFailTimes > 3) {
                    System.out.println("CoreScenarioRecognition too many mInvokeFailTimes ");
                } else {
                    Object scenarioInstance = recognizer.scenarioInstance;
                    if (scenarioInstance == null) {
                        System.out.println("CoreScenarioRecognition ScenInstance is null! ");
                        recognizer.invokeFailTimes++;
                    } else {
                        Method notifyMethod = recognizer.notifyScenarioChangedMethod;
                        if (notifyMethod != null) {
                            Method extraArgMethod = recognizer.extraArgMethod;
                            if (extraArgMethod != null) {
                                try {
                                    if (debugTiming) {
                                        invokeStart = System.nanoTime();
                                    }
                                    Object[] args = new Object[4];
                                    // Invoked as a static method with a single null argument; its
                                    // result becomes the fourth argument of the notification.
                                    Object extraArg = extraArgMethod.invoke(null, new Object[]{null});
                                    args[0] = type;
                                    args[1] = duration;
                                    // The duration notification always sends false as the start
                                    // flag.
                                    args[2] = Boolean.FALSE;
                                    args[3] = extraArg;
                                    notifyMethod.invoke(scenarioInstance, args);
                                    if (debugTiming) {
                                        long invokeTime = System.nanoTime() - invokeStart;
                                        System.out.println("CoreScenarioRecognition notifyScenarioChanged  scenario: "
                                                + type + " time: " + duration + " isStart: false invoke time: " + invokeTime);
                                    }
                                    return;
                                } catch (Exception e) {
                                    System.out.println("CoreScenarioRecognition notifyScenarioChanged reflect fail" + e);
                                    recognizer.invokeFailTimes++;
                                    return;
                                }
                            }
                        }
                        // Reached when either reflected method is missing, and counted as a
                        // failure.
                        System.out.println("CoreScenarioRecognition notifyScenarioChanged have method not reflected!");
                        recognizer.invokeFailTimes++;
                    }
                }
            } else {
                FLLog.w("PerformanceManager", "recordScenarioState: not call start! type = " + type);
            }
        } else {
            // Types up to 1000 send both start and end straight through, without touching
            // startTimes.
            ScenarioRecognizer recognizer = ScenarioRecognizer.getInstance();
            Boolean debugTiming = recognizer.debugTiming;
            if (recognizer.invokeFailTimes > 3) {
                System.out.println("CoreScenarioRecognition too many mInvokeFailTimes ");
            } else {
                Object scenarioInstance = recognizer.scenarioInstance;
                if (scenarioInstance == null) {
                    System.out.println("CoreScenarioRecognition ScenInstance is null! ");
                    recognizer.invokeFailTimes++;
                } else {
                    Method setStateMethod = recognizer.setScenarioStateMethod;
                    if (setStateMethod != null) {
                        try {
                            if (debugTiming) {
                                invokeStart = System.nanoTime();
                            }
                            // Sends the raw timestamp rather than a duration; any exception from
                            // the invoke, including one thrown by the target, counts as a failure.
                            setStateMethod.invoke(scenarioInstance, type, now, isStart);
                            if (debugTiming) {
                                long invokeTime = System.nanoTime() - invokeStart;
                                System.out.println("CoreScenarioRecognition setScenarioState  scenario: " + type
                                        + " time: " + now + " isStart: " + isStart + " invoke time: " + invokeTime);
                            }
                        } catch (Exception e) {
                            System.out.println("CoreScenarioRecognition setScenarioState reflect fail " + e);
                            recognizer.invokeFailTimes++;
                        }
                    } else {
                        System.out.println("CoreScenarioRecognition setScenarioState have method not reflected!");
                        recognizer.invokeFailTimes++;
                    }
                }
            }
        }
    }

}
