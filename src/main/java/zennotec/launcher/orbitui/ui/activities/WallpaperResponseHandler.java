package zennotec.launcher.orbitui.ui.activities;

import org.json.JSONObject;

/**
 * Serves as both listener types of the request. a forwards a response and e forwards an error,
 * both to WallpaperActivity's static handlers.
 */
public final class WallpaperResponseHandler implements P1.j_2, P1.i_2 {
    public final WallpaperActivity activity;

    public WallpaperResponseHandler(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override  // success
    public void a(JSONObject response) {
        WallpaperActivity.handleWallpaperResponse(activity, response);
    }

    @Override  // error
    public void e(P1.l_2 error) {
        WallpaperActivity.handleWallpaperError(activity, error);
    }
}
