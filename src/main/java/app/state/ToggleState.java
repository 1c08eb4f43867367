package app.state;

import app.label.LabelInfo;

/**
 * A labelled toggle: whether it can be toggled (active) and whether it is on (checked).
 */
public class ToggleState {
    public LabelInfo label;
    public boolean active;
    public boolean checked;
}
