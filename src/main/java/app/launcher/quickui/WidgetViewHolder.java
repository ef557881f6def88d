package app.launcher.quickui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of WidgetListAdapter; contentView is the part a swipe moves. */
public final class WidgetViewHolder extends RecyclerView.ViewHolder {
    public final View contentView;

    public WidgetViewHolder(View itemView) {
        super(itemView);
        this.contentView = itemView;
    }
}
