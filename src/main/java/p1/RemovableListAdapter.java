/*
 * Adapter for a list of apps in the picker row layout, where each row shows an icon and a label. A
 * tap on a row runs TaskRunner 21 with that row's holder.
 */
package p1;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.launcher.quickui.AppViewHolder;
import app.launcher.tasks.TaskRunner;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;

/** A list of apps where tapping a row removes it (TaskRunner 21). */
public final class RemovableListAdapter extends RecyclerView.Adapter<AppViewHolder> {
    /**
     * Holds AppEntry objects; the constructor keeps the caller's list, not a copy.
     */
    public final ArrayList items;

    public RemovableListAdapter(ArrayList<AppEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppViewHolder holder = new AppViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picker_list_row, parent, false));
        // The icon and label views are looked up once per holder and reused on every bind.
        holder.icon = holder.itemView.findViewById(R.id.picker_row_icon);
        holder.label = holder.itemView.findViewById(R.id.picker_row_label);
        // The listener is attached once per holder and receives the holder rather than a fixed
        // position, so a tap acts on whatever row the holder shows at that moment.
        holder.itemView.setOnClickListener(v -> new TaskRunner(this, 21, holder).run());
        return holder;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppEntry app = (AppEntry) items.get(position);
        // The icon pack is looked up on every bind.
        AppUtils.loadAppIcon(holder.icon.getContext(), app.packageName, app.className, AppUtils.getIconPack(holder.icon.getContext()), holder.icon, app.user);
        holder.label.setText(app.label);
    }
}
