/*
 * Scrolls the widget list to the first widget whose name starts with the tapped letter.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.launcher.quickui.WidgetItem;

/** Kind 12 (the only kind used): a letter of the widget list's letter bar scrolls to the first widget with that letter. */
public final class UiActionListener implements View.OnClickListener {
    private final ArrayList<WidgetItem> widgets;
    private final String letter;
    private final RecyclerView list;

    public UiActionListener(ArrayList<WidgetItem> widgets, String letter, RecyclerView list, int kind) {
        this.widgets = widgets;
        this.letter = letter;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < widgets.size(); i++) {
            // Compares the upper-cased first character, so the letter must be upper case; for
            // example, "clock" matches "C".
            if (widgets.get(i).name.substring(0, 1).toUpperCase().equals(letter)) {
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                // Stops at the first match; with no match the list stays where it is.
                return;
            }
        }
    }
}
