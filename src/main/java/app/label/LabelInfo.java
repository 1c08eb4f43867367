package app.label;

/**
 * A label shown with a control; its text is what accessibility reads.
 */
public final class LabelInfo {
    public CharSequence text;
}
