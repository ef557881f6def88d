/*
 * Does nothing when back is pressed, so while enabled it consumes the back gesture.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.activity.OnBackPressedCallback;

public final class WallpaperBackPressCallback extends OnBackPressedCallback {
    @Override
    public final void handleOnBackPressed() {
    }

    public WallpaperBackPressCallback(boolean z) {
        super(z);
    }
}
