package app.input;

/**
 * Something that carries out its action when its view is clicked.
 */
public interface ActionHolder {
    void performAction();
}
