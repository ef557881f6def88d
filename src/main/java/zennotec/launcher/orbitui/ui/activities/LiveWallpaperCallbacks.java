package zennotec.launcher.orbitui.ui.activities;

import org.json.JSONObject;

/**
 * Forwards JSON responses and request errors to static handlers on LiveWallpaperActivity.
 */
public final class LiveWallpaperCallbacks implements P1.j_2, P1.i_2 {
    public final LiveWallpaperActivity activity;

    public LiveWallpaperCallbacks(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject jsonObject) {
        LiveWallpaperActivity.handleResponse(activity, jsonObject);
    }

    @Override
    public void e(P1.l_2 error) {
        LiveWallpaperActivity.handleError(activity, error);
    }
}
