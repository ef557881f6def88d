/*
 * A mutable checked flag shared between a toggle row and its click handler.
 */
package toggles;

/**
 * The on/off state of one toggle row (ClickActionListener 13 flips it).
 */
public class ToggleState {
    public boolean checked;

    public ToggleState(boolean checked) {
        this.checked = checked;
    }
}
