package zennotec.launcher.orbitui.ui.activities;

import org.json.JSONObject;

/**
 * Both listener types of the request: onResponse forwards a response and onErrorResponse an error,
 * both to WallpaperActivity's static handlers.
 */
public final class WallpaperResponseHandler implements com.android.volley.Response.Listener<JSONObject>, com.android.volley.Response.ErrorListener {
    public final WallpaperActivity activity;

    public WallpaperResponseHandler(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override  // success
    public void onResponse(JSONObject response) {
        WallpaperActivity.handleWallpaperResponse(activity, response);
    }

    @Override  // error
    public void onErrorResponse(com.android.volley.VolleyError error) {
        WallpaperActivity.handleWallpaperError(activity, error);
    }
}
