/*
 * Ties an EdgeAnimation to the animator's listener list that start() adds it to.
 */
package overscroll;

public final class UpdateListenerHolder {
    public final EdgeAnimation owner;

    public UpdateListenerHolder(EdgeAnimation owner) {
        this.owner = owner;
    }
}
