/*
 * Passes Volley's success and error results for a JSON request to two static handlers on
 * LiveWallpaperActivity, along with the activity it was built with.
 */
package zennotec.launcher.orbitui.ui.activities;

import org.json.JSONObject;

public final class LiveWallpaperCallbacks implements com.android.volley.Response.Listener<JSONObject>, com.android.volley.Response.ErrorListener {
    public final LiveWallpaperActivity activity;

    public LiveWallpaperCallbacks(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        LiveWallpaperActivity.handleResponse(activity, jsonObject);
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        LiveWallpaperActivity.handleError(activity, error);
    }
}
