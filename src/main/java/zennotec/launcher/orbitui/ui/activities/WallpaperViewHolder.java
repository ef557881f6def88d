/*
 * Holds the views of one wallpaper grid row, and the constructor flag decides which set is looked
 * up. A container row keeps only itemContainer, while a normal row keeps previewImage, badgeImage
 * and titleText. The fields of the other kind stay null.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public ImageView badgeImage;
    public ViewGroup itemContainer;
    public RoundedImageView previewImage;
    public TextView titleText;

    public WallpaperViewHolder(View view, boolean isContainer) {
        super(view);
        if (isContainer) {
            this.itemContainer = (ViewGroup) view.findViewById(R.id.custom_library_image);
            return;
        }
        this.previewImage = (RoundedImageView) view.findViewById(R.id.image_view);
        this.badgeImage = (ImageView) view.findViewById(R.id.premium_badge);
        this.titleText = (TextView) view.findViewById(R.id.title);
    }
}
