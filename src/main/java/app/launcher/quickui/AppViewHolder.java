/*
 * Holds a row's views as plain public fields that each adapter assigns after building the row. The
 * constructor sets none of them, so any field an adapter does not fill stays null.
 */
package app.launcher.quickui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the all-apps list (AppsAdapter) and the search results (AppListAdapter); each
 * adapter fills the views its row layout has.
 */
public class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;
    public TextView title;
    public TextView badge;
    public RelativeLayout container;
    public LinearLayout touchArea;

    public AppViewHolder(View itemView) {
        super(itemView);
    }
}
