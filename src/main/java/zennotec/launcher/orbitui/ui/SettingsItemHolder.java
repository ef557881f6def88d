package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * titleView and checkView are null until SettingsItemsAdapter.onCreateViewHolder assigns them after construction.
 */
public final class SettingsItemHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView checkView;

    public SettingsItemHolder(View v) {
        super(v);
    }
}
