package app.state;

import app.label.LabelInfo;

/**
 * State of a toggle as accessibility reports it: its label, whether it is active and whether it is
 * checked.
 */
public final class ToggleState {
    public LabelInfo label;
    public boolean active;
    public boolean checked;
}
