/*
 * Works in one of two modes, fixed by the constructor used: a null listener means live widgets are
 * hosted, and otherwise the rows are picker rows. In host mode each item is a widget id string,
 * bound by looking up its provider info and creating a host view through the application-wide
 * manager and host. In picker mode each item is a WidgetItem shown with its provider icon and
 * name, and a tap passes the item and the row to the listener.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.launcher.quickui.ContentLoader;
import app.launcher.quickui.WidgetItem;
import app.launcher.quickui.WidgetPickListener;
import app.launcher.quickui.WidgetViewHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MyApplication;

/**
 * Widget rows: made with a ContentLoader, the page's hosted widgets (items are widget ids); made
 * with a WidgetPickListener, the installed WidgetItems to pick from.
 */
public final class WidgetListAdapter extends RecyclerView.Adapter<WidgetViewHolder> {
    public final Object owner;
    private final Context context;
    /**
     * Holds widget id strings in host mode and WidgetItems in picker mode; the raw type lets one
     * field hold either.
     */
    private final ArrayList items;
    private final WidgetPickListener listener;

    public WidgetListAdapter(ContentLoader owner, ArrayList<String> widgetIds) {
        this.owner = owner;
        this.context = owner.context;
        this.items = widgetIds;
        this.listener = null;
    }

    public WidgetListAdapter(Context context, ArrayList widgets, WidgetPickListener listener) {
        this.owner = context;
        this.context = context;
        this.items = widgets;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (listener == null) {
            // Host rows are bare frames, so each bind can insert a host view with its own height.
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new WidgetViewHolder(frame);
        }
        return new WidgetViewHolder(LayoutInflater.from(context).inflate(R.layout.picker_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        if (listener == null) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            // Frames are recycled, so the previous widget view is removed before the new one goes
            // in.
            frame.removeAllViews();
            // A non-numeric id throws NumberFormatException.
            int id = Integer.parseInt((String) items.get(position));
            AppWidgetProviderInfo info = MyApplication.appWidgetManager == null ? null
                    : MyApplication.appWidgetManager.getAppWidgetInfo(id);
            // When the manager, the host or the provider info is missing, the frame stays empty.
            if (info != null && MyApplication.appWidgetHost != null) {
                AppWidgetHostView view = MyApplication.appWidgetHost.createView(context, id, info);
                // A floor of 40 applies before scaling by density: a minHeight of 30 at density
                // 2.0 gives max(30, 40) × 2 = 80 pixels.
                int height = (int) (Math.max(info.minHeight, 40) * context.getResources().getDisplayMetrics().density);
                frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return;
        }
        WidgetItem item = (WidgetItem) items.get(position);
        Drawable icon;
        try {
            icon = item.providerInfo.loadIcon(context, 0);
        } catch (RuntimeException e) {
            icon = null;
        }
        ((ImageView) holder.itemView.findViewById(R.id.picker_row_icon)).setImageDrawable(icon);
        ((TextView) holder.itemView.findViewById(R.id.picker_row_label)).setText(item.name);
        holder.itemView.setOnClickListener(v -> listener.onPick(item, v));
    }
}
