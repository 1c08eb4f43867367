package transition;

/**
 * An animation of a settings list that waits for the list's next size change to run.
 */
public class PendingAnimation {
}
