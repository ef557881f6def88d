/*
 * Adapter for a grid or list of a group's widget previews. Each item shows the provider's preview
 * image, or its icon when there is no preview, together with the widget's name. A tap goes to
 * ModeClickListener 13 with this adapter and the widget item.
 */
package screens;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.launcher.quickui.WidgetItem;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ModeClickListener;

/** Previews of a group's widgets; a tap adds the widget (ModeClickListener 13). */
public final class WidgetPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public so that code holding this adapter, such as the ModeClickListener it creates, can
     * reach the page and the dialog.
     */
    public final WidgetPickerCallback callback;
    private final Context context;
    private final ArrayList<WidgetItem> widgets;

    public WidgetPreviewAdapter(Context context, ArrayList<WidgetItem> widgets, WidgetPickerCallback callback) {
        this.context = context;
        this.widgets = widgets;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return widgets.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.picker_preview_item, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WidgetItem item = widgets.get(position);
        Drawable preview;
        try {
            // A density of 0 asks for the preview at the default density.
            preview = item.providerInfo.loadPreviewImage(context, 0);
            if (preview == null) {
                preview = item.providerInfo.loadIcon(context, 0);
            }
        } catch (RuntimeException e) {
            // A failure to load leaves the image empty, and setting a null drawable also clears
            // any image left from a recycled item.
            preview = null;
        }
        ((ImageView) holder.itemView.findViewById(R.id.picker_preview_image)).setImageDrawable(preview);
        ((TextView) holder.itemView.findViewById(R.id.picker_preview_label)).setText(item.name);
        holder.itemView.setOnClickListener(new ModeClickListener(this, 13, item));
    }
}
