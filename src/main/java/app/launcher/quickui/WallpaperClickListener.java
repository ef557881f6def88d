/*
 * Opens one of three customization screens from the DIY fragment on a tap: code 0 starts
 * WallpaperActivity, 1 starts LiveWallpaperActivity, and any other value starts IconPackActivity.
 */
package app.launcher.quickui;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

public final class WallpaperClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Each activity is started through this fragment, with its activity field as the Intent's
     * context.
     */
    public final DiyFragment owner;

    public WallpaperClickListener(DiyFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.owner.startActivity(new Intent(this.owner.activity, WallpaperActivity.class));
                return;
            case 1:
                this.owner.startActivity(new Intent(this.owner.activity, LiveWallpaperActivity.class));
                return;
            default:
                this.owner.startActivity(new Intent(this.owner.activity, IconPackActivity.class));
                return;
        }
    }
}
