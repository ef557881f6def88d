/*
 * Interleaves the wallpaper list with one shared native ad view: one slot comes after the first
 * two items, and another after every twenty items after that. adCount, isNativeAdPosition and
 * itemIndex all work out this layout from the current list size and whether the listener has an
 * ad. A change in either of these moves every later position, so the adapter must be notified when
 * it happens.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ModeClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import java.util.List;

/**
 * Grid of the live and parallax wallpaper screens: thumbnails with a premium badge, and the
 * listener's native ad view in a slot before items 2, 22, 42... once it is loaded.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperViewHolder> {
    /** What the screen owning the grid provides. */
    public interface Listener {
        void onWallpaperClicked(WallpaperItem item);

        /** The loaded native ad view, or null while none is loaded. */
        View getNativeAdView();
    }

    public final Listener listener;
    private final List<WallpaperItem> items;

    public WallpaperAdapter(List<WallpaperItem> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    /** Ads shown: one before items 2, 22, 42... within the list, none while no ad is loaded. */
    private int adCount() {
        // For example, 25 items give (25 - 3) / 20 + 1 = 2 ads, before items 2 and 22. 22 items
        // give 1 ad, because there is no item 22.
        return listener.getNativeAdView() == null || items.size() <= 2 ? 0 : (items.size() - 3) / 20 + 1;
    }

    /** True when this adapter position holds the ad view; the slots are 2, 23, 44... */
    public boolean isNativeAdPosition(int position) {
        // With 25 items and an ad, positions 2 and 23 qualify. Position 44 fails the count check
        // because only two ads exist.
        return position >= 2 && (position - 2) % 21 == 0 && (position - 2) / 21 < adCount();
    }

    private int itemIndex(int position) {
        // Subtracts the ad slots before this position: position 24 has passed slots 2 and 23, so
        // it maps to item 22. The result is only meaningful for positions that are not ad slots.
        return position - (position <= 2 ? 0 : Math.min(adCount(), (position - 3) / 21 + 1));
    }

    @Override
    public int getItemCount() {
        return items.size() + adCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isNativeAdPosition(position) ? 1 : 0;
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return viewType == 1
                ? new WallpaperViewHolder(inflater.inflate(R.layout.wallpaper_item_ad, parent, false), true)
                : new WallpaperViewHolder(inflater.inflate(R.layout.wallpaper_item, parent, false), false);
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        // Every ad slot shares the same view, so the view is detached from its previous parent
        // first; addView throws if the view still has a parent.
        if (holder.itemContainer != null) {
            View ad = listener.getNativeAdView();
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            holder.itemContainer.removeAllViews();
            holder.itemContainer.addView(ad);
            return;
        }
        WallpaperItem item = items.get(itemIndex(position));
        Glide.with(holder.itemView).load(AppUtils.imageBaseUrl + item.imagePath)
                .placeholder(R.drawable.wallpaper_placeholder).into(holder.previewImage);
        boolean locked = !item.type.equalsIgnoreCase("free") && !AppUtils.isPremium(holder.itemView.getContext());
        holder.badgeImage.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.titleText.setText(item.title);
        holder.previewImage.setOnClickListener(new ModeClickListener(this, 3, item));
    }
}
