package app.label;

/**
 * The text a control shows as its label.
 */
public class LabelInfo {
    public CharSequence text;
}
