/*
 * Adapter for the full-screen list of one section's apps, opened by PickerFragment.showSection.
 * Each row shows the app's icon, label and a notification badge. A tap goes to
 * PickerFragment.launch, and a long press goes to moveApp together with the dialog that holds this
 * list.
 */
package p1;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** All apps of one opened section: a tap launches, a long press moves the app to another category. */
public final class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds PickerItem objects; showSection passes the section's own items list, not a copy.
     */
    public final ArrayList items;
    private final PickerFragment fragment;
    private final Dialog dialog;

    public ItemListAdapter(PickerFragment fragment, ArrayList<PickerItem> items, Dialog dialog) {
        this.fragment = fragment;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picker_list_row, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickerItem item = (PickerItem) items.get(position);
        View row = holder.itemView;
        AppUtils.loadAppIcon(row.getContext(), item.app.packageName, item.app.className, AppUtils.getIconPack(row.getContext()), row.findViewById(R.id.picker_row_icon), item.app.user);
        ((TextView) row.findViewById(R.id.picker_row_label)).setText(item.app.label);
        // The count is looked up by package name at bind time; a count of 0 or less hides the
        // badge, and a count of 3 shows "3".
        int count = MyNotificationService.getNotificationCount(item.key);
        TextView badge = row.findViewById(R.id.picker_row_badge);
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        badge.setText(String.valueOf(count));
        row.setOnClickListener(v -> fragment.launch(item));
        // Returning true consumes the long press, so no click follows it.
        row.setOnLongClickListener(v -> {
            fragment.moveApp(item, dialog);
            return true;
        });
    }
}
