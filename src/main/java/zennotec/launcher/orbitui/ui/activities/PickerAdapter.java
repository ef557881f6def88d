/*
 * Binds one list row per item and picks the row's look by the item's runtime class: a
 * ShortcutEntry shows its own icon and label, and anything else is treated as a WidgetGroup. Each
 * bind attaches a fresh ModeClickListener that carries this adapter and the row's item, so the
 * click handler can reach the adapter's owner.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import screens.WidgetGroup;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ModeClickListener;

/**
 * Plain chooser rows: ShortcutEntry rows for ShortcutPickerActivity (ModeClickListener 4) or
 * WidgetGroup rows for a widget picker (owner a WidgetPickerCallback; ModeClickListener 14).
 */
public final class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Object owner;
    /**
     * Any element that is not a ShortcutEntry is cast to WidgetGroup, so an element of any other
     * type throws ClassCastException on bind.
     */
    private final ArrayList items;

    public PickerAdapter(Object owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row. attachToRoot is false because the RecyclerView adds the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picker_list_row, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        Object item = items.get(position);
        ImageView icon = row.findViewById(R.id.picker_row_icon);
        TextView label = row.findViewById(R.id.picker_row_label);
        if (item instanceof ShortcutEntry) {
            ShortcutEntry entry = (ShortcutEntry) item;
            icon.setImageDrawable(entry.icon);
            label.setText(entry.label);
            row.setOnClickListener(new ModeClickListener(this, 4, entry));
        } else {
            WidgetGroup group = (WidgetGroup) item;
            // Rows are recycled, so the icon is cleared here; otherwise a shortcut's icon could
            // stay on a group row.
            icon.setImageDrawable(null);
            // A group titled Clock that holds three widgets reads "Clock (3)".
            label.setText(group.title + " (" + group.widgets.size() + ")");
            row.setOnClickListener(new ModeClickListener(this, 14, group));
        }
    }
}
