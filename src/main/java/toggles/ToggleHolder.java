/*
 * Binds one toggle row. The constructor sets the marker's starting visibility from the state and
 * gives the row a ClickActionListener of kind 13 that holds this holder.
 */
package toggles;

import android.view.View;

import zennotec.launcher.orbitui.ui.ClickActionListener;

/**
 * One toggle row: a tap (ClickActionListener 13) flips its state, shows or hides its marker and
 * restyles the group's selected label.
 */
public class ToggleHolder {
    public final ThemeHelper container;
    public final View marker;
    public final ToggleState state;

    public ToggleHolder(View row, View marker, ToggleState state, ThemeHelper container) {
        this.container = container;
        this.marker = marker;
        this.state = state;
        // A null state hides the marker as unchecked, and INVISIBLE keeps the marker's space, so
        // the row never shifts when it toggles.
        marker.setVisibility(state != null && state.checked ? View.VISIBLE : View.INVISIBLE);
        row.setOnClickListener(new ClickActionListener(this, 13));
    }
}
