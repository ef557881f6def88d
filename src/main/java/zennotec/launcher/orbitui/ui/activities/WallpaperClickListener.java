/*
 * Handles taps in two modes chosen by type. Type 0 is a wallpaper grid cell: owner is the grid
 * adapter and extra its view holder, and a tap either asks for premium or schedules a download of
 * the tapped item. Any other type takes the activity as owner and the pressed ImageView as extra,
 * animates the press and closes the activity.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import java.util.Random;

public final class WallpaperClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object extra;

    public WallpaperClickListener(Object owner, int which, Object extra) {
        this.type = which;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                WallpaperGridAdapter wallpaperGridAdapter = (WallpaperGridAdapter) owner;
                wallpaperGridAdapter.wallpaperActivity.animateButtonPress(view);
                // The holder's binding position is mapped through getItemPosition to an index into
                // items.
                int position = wallpaperGridAdapter.getItemPosition(((WallpaperViewHolder) extra).getBindingAdapterPosition());
                WallpaperItem wallpaperItem = (WallpaperItem) wallpaperGridAdapter.items.get(position);
                WallpaperActivity wallpaperActivity = wallpaperGridAdapter.wallpaperActivity;
                // Users who are not premium can only take items whose type is "free", in any
                // letter case; other items show the premium dialog.
                if (!AppUtils.isPremiumUser(wallpaperActivity.context) && !wallpaperItem.type.equalsIgnoreCase("free")) {
                    AppUtils.showPremiumDialog(wallpaperActivity.context);
                } else if (wallpaperActivity.singleTap) {
                    wallpaperActivity.singleTap = false;
                    // Six random characters, lower-cased.
                    char[] charArray = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
                    StringBuilder sb = new StringBuilder();
                    Random random = new Random();
                    for (int i = 0; i < 6; i++) {
                        sb.append(charArray[random.nextInt(charArray.length)]);
                    }
                    // For example, drawing A, 3, K, Z, 0 and M gives "a3kz0m".
                    wallpaperActivity.RANDOM_NAME = sb.toString().toLowerCase();
                    // The download starts 300 ms later, on the looper of the current thread,
                    // through WallpaperUrlRunnable.
                    new Handler().postDelayed(new WallpaperUrlRunnable(this, wallpaperItem), 300L);
                }
                return;
            default:
                ImageView imageView = (ImageView) extra;
                WallpaperActivity wallpaperActivity2 = (WallpaperActivity) owner;
                wallpaperActivity2.animateButtonPress(imageView);
                wallpaperActivity2.finish();
                return;
        }
    }
}
