package grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ModeClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;

/** Icon grid; a tap press-animates the cell and runs its item's action (ModeClickListener 5). */
public final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<GridItem> items;

    public GridAdapter(ArrayList<GridItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picker_grid_item, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridItem item = items.get(position);
        View cell = holder.itemView;
        AppUtils.loadAppIcon(cell.getContext(), item.app.packageName, item.app.className, AppUtils.getIconPack(cell.getContext()), cell.findViewById(R.id.grid_item_icon), item.app.user);
        ((TextView) cell.findViewById(R.id.grid_item_label)).setText(item.label);
        TextView badge = cell.findViewById(R.id.grid_item_badge);
        badge.setVisibility(item.badge > 0 ? View.VISIBLE : View.GONE);
        badge.setText(String.valueOf(item.badge));
        cell.setOnClickListener(new ModeClickListener(this, 5, item));
    }
}
