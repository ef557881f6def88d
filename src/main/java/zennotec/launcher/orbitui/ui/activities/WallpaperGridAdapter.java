/*
 * Supplies a RecyclerView with wallpaper items. While WallpaperActivity.isWallpaperNativeAdLoaded
 * is set, one shared native ad view is inserted before the items listed in adPositions.
 * getItemCount, isNativeAdPosition and getItemPosition all follow the same rule: each entry of
 * adPositions below items.size() is an item index, and the ad for the k-th such entry lands at
 * adapter position entry + k. The mapping loops stop at the first entry that is too large, so the
 * entries are expected in ascending order. Binding loads the preview with Glide, sets the badge
 * and title, and attaches a click listener.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WallpaperGridAdapter extends RecyclerView.Adapter {
   public List adPositions;
   public final List items;
   public final LayoutInflater inflater;
   public final WallpaperActivity wallpaperActivity;

   public WallpaperGridAdapter(WallpaperActivity activity, List items, List adPositions) {
      this.wallpaperActivity = activity;
      // The empty list is replaced by the caller's list, which is held by reference and not
      // copied.
      this.adPositions = new ArrayList();
      this.items = items;
      this.inflater = LayoutInflater.from(activity.context);
      this.adPositions = adPositions;
   }

   @Override
   public final int getItemCount() {
      WallpaperActivity activity = this.wallpaperActivity;
      // With no ad loaded, adapter positions equal item indexes.
      if (!activity.isWallpaperNativeAdLoaded) {
         return this.items.size();
      } else {
         int itemCount = this.items.size();
         int adCount = 0;
         if (this.wallpaperActivity.isWallpaperNativeAdLoaded) {
            int size = this.items.size();
            Iterator iterator = this.adPositions.iterator();

            while(iterator.hasNext()) {
               // Entries at or past items.size() are ignored; with 10 items and adPositions [2, 5,
               // 12] the count is 12.
               if ((Integer)iterator.next() < size) {
                  ++adCount;
               }
            }
         }

         return itemCount + adCount;
      }
   }

   /**
    * View type 1 is an ad slot and 0 is a wallpaper item. These values must match the ones checked
    * in onCreateViewHolder().
    */
   @Override
   public final int getItemViewType(int position) {
      byte viewType;
      if (this.isNativeAdPosition(position)) {
         viewType = 1;
      } else {
         viewType = 0;
      }

      return viewType;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      final WallpaperViewHolder viewHolder = (WallpaperViewHolder)holder;
      boolean isAd = this.isNativeAdPosition(position);
      WallpaperActivity activity = this.wallpaperActivity;
      boolean fragmentVisible = true;
      if (isAd) {
         // If the ad view is null, the ad row stays empty as inflated.
         if (activity.wallpaperNativeAdView != null) {
            ViewGroup parent = (ViewGroup)activity.wallpaperNativeAdView.getParent();
            // A View can have only one parent, so the ad view is detached from the row that held
            // it before it is added here; addView would otherwise throw.
            if (parent != null) {
               parent.removeView(activity.wallpaperNativeAdView);
            }

            viewHolder.itemContainer.removeAllViews();
            viewHolder.itemContainer.addView(activity.wallpaperNativeAdView);
         }

      } else {
         // The adapter position is mapped back to an item index, skipping the ad rows.
         WallpaperItem item = (WallpaperItem)this.items.get(this.getItemPosition(position));
         View view = viewHolder.itemView;
         com.bumptech.glide.RequestManager requestManager = Glide.with(view);

         com.bumptech.glide.RequestBuilder requestBuilder = requestManager.load(AppUtils.imageBaseUrl + item.imagePath).placeholder(2131165561);
         RoundedImageView previewImage = viewHolder.previewImage;
         requestBuilder.into(previewImage);
         int badgeVisibility;
         // 0 and 8 are View.VISIBLE and View.GONE: the badge shows for items that are not free
         // unless the user is premium.
         if (!item.type.equalsIgnoreCase("free") && !AppUtils.isPremium(activity.context)) {
            badgeVisibility = 0;
         } else {
            badgeVisibility = 8;
         }

         viewHolder.badgeImage.setVisibility(badgeVisibility);
         String title = String.valueOf(item.title);
         viewHolder.titleText.setText(title);
         previewImage.setOnClickListener(new WallpaperClickListener(this, 0, viewHolder));
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater;
      WallpaperViewHolder holder;
      // Type 1 inflates the ad row layout and flags the holder as an ad holder; any other type
      // gets the wallpaper layout.
      if (viewType == 1) {
         inflater = this.inflater;
         holder = new WallpaperViewHolder(inflater.inflate(2131492989, parent, false), true);
      } else {
         inflater = this.inflater;
         holder = new WallpaperViewHolder(inflater.inflate(2131493099, parent, false), false);
      }

      return holder;
   }

   /**
    * With 10 items and adPositions [2, 5], the ads sit at positions 2 and 6. Position 7 passes
    * both ads and maps to item 5, while position 3 stops before the second ad and maps to item 2.
    */
   public final int getItemPosition(int position) {
      if (!this.wallpaperActivity.isWallpaperNativeAdLoaded) {
         return position;
      } else {
         int size = this.items.size();
         Iterator iterator = this.adPositions.iterator();
         int adsBefore = 0;

         while(iterator.hasNext()) {
            int adPosition = (Integer) iterator.next();
            // Stops at the first ad that is out of range, or that sits at or after this position
            // once shifted by the earlier ads.
            if (adPosition >= size || position <= adsBefore + adPosition) {
               break;
            }

            ++adsBefore;
         }

         return position - adsBefore;
      }
   }

   public final boolean isNativeAdPosition(int position) {
      if (!this.wallpaperActivity.isWallpaperNativeAdLoaded) {
         return false;
      } else {
         int size = this.items.size();
         Iterator iterator = this.adPositions.iterator();
         int adsBefore = 0;

         while(iterator.hasNext()) {
            int adPosition = (Integer) iterator.next();
            if (adPosition >= size) {
               break;
            }

            // Each earlier ad pushes the later ads down by one row, so entry 5 after one ad lands
            // at position 6.
            int shiftedPosition = adPosition + adsBefore;
            if (position == shiftedPosition) {
               return true;
            }

            // Shifted ad positions only grow from here, so no later ad can match.
            if (position <= shiftedPosition) {
               break;
            }

            ++adsBefore;
         }

         return false;
      }
   }
}
