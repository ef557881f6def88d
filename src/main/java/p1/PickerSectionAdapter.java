/*
 * Adapter for the categories page. Each row shows a section's title with its app count above a
 * four-column grid of its first eight apps. A tap on the title opens the whole section through
 * PickerFragment.showSection, and a tap on a cell launches that app.
 */
package p1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import grid.GridAdapter;
import grid.GridItem;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * The categories page's sections: a title (a tap opens the whole section: childAdapter) over a
 * grid of its first apps.
 */
public final class PickerSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * With the grid's 4 columns, 8 cells fill at most two rows.
     */
    private static final int GRID_CELLS = 8;
    /**
     * Holds PickerSection objects; moveApp reads their titles by index.
     */
    public ArrayList sections = new ArrayList<>();
    /**
     * Non-null only while a section dialog is open; PickerFragment sets it and clears it.
     */
    public ItemListAdapter childAdapter;
    private final PickerFragment fragment;

    public PickerSectionAdapter(PickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_section, parent, false);
        RecyclerView grid = row.findViewById(R.id.category_grid);
        grid.setLayoutManager(new GridLayoutManager(parent.getContext(), 4));
        // Nested scrolling is disabled so the outer page list does the scrolling rather than each
        // section's grid.
        grid.setNestedScrollingEnabled(false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickerSection section = (PickerSection) sections.get(position);
        TextView title = holder.itemView.findViewById(R.id.category_title);
        // A section named "Games" with 12 apps shows "Games (12)".
        title.setText(section.title + " (" + section.items.size() + ")");
        title.setOnClickListener(v -> fragment.showSection(section));
        ArrayList<GridItem> cells = new ArrayList<>();
        // The cap takes the first min(8, size) apps: 12 apps show 8, 3 show all 3, and an empty
        // section shows an empty grid.
        for (PickerItem item : section.items.subList(0, Math.min(GRID_CELLS, section.items.size()))) {
            cells.add(new GridItem(item.app.label, item.app,
                    MyNotificationService.getNotificationCount(item.key), () -> fragment.launch(item)));
        }
        ((RecyclerView) holder.itemView.findViewById(R.id.category_grid)).setAdapter(new GridAdapter(cells));
    }
}
