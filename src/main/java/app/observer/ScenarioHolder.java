/*
 * Exposes one shared SubScreenTrackManager, created once when the class is first initialized.
 */
package app.observer;

public abstract class ScenarioHolder {
    public static final SubScreenTrackManager recognizer;
    
    static {
        recognizer = new SubScreenTrackManager();
    }
}
