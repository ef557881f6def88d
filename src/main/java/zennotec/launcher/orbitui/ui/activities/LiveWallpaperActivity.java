/*
 * onCreate sends the catalogue request and, for non-premium users, preloads a rewarded ad;
 * handleResponse builds the two-column grid and only then asks for a native ad. Tapping an item
 * records it as selectedItem and points the apply button at its video URL. handleWallpaperClick
 * then downloads at once, after the loaded rewarded ad, or after the preview screen answers
 * RESULT_OK to request 1. setLiveWallpaper and parseItems are static and shared with the preview
 * and parallax screens.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ModeClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.ClickActionListener;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.InterstitialAds;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Live wallpapers: the server's live items (a video and its image) in a grid with ad slots. A
 * tapped item gets an apply button; applying downloads the video with progress, takes the theme
 * colours from the item's image and sets the video as the wallpaper. A premium item first needs a watched rewarded ad.
 */
public class LiveWallpaperActivity extends AppCompatActivity implements WallpaperAdapter.Listener {
    /**
     * The one ad unit used for native and rewarded loads here and on the preview and parallax
     * screens.
     */
    static final String AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public Context context;
    public RecyclerView recyler_view;
    public BoltWaveProgressView boltWaveProgressView;
    public WallpaperAdapter wallpaperAdapter;
    public View liveWallpaperNativeAdView;
    /**
     * getNativeAdView returns liveWallpaperNativeAdView only while this is true.
     */
    public boolean isLiveNativeAdLoaded;
    public e3.c_2 rewardedAd;
    /**
     * Together with rewardedAd, this keeps loadRewardedAd from starting a second load while one is
     * pending or an ad is held.
     */
    public boolean isRewardLoading;
    /** Size in bytes of the selected video, for the download progress. */
    public int VIDEO_SIZE = -1;
    /**
     * Filled once from a successful response; the adapter wraps this same list.
     */
    final List<WallpaperItem> items = new ArrayList<>();
    /**
     * Null until the first tap; the apply button only appears after one, so handleWallpaperClick
     * can rely on it.
     */
    WallpaperItem selectedItem;
    TextView applyButton;
    View progressBar;
    private NativeAdManager nativeAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_live_wallpaper);
        getWindow().setStatusBarColor(Color.BLACK);
        recyler_view = findViewById(R.id.recyclerView);
        boltWaveProgressView = findViewById(R.id.download_progress);
        boltWaveProgressView.setWaveColor(AppUtils.getAccentColor(context));
        progressBar = findViewById(R.id.progressbar);
        applyButton = findViewById(R.id.apply_button);
        findViewById(R.id.back_button).setOnClickListener(new ClickActionListener(this, 3));
        // Method 1 is POST in Volley, with an empty JSON body; two LiveWallpaperCallbacks
        // instances serve as the success and error listeners.
        JsonObjectRequest request = new JsonObjectRequest(1, AppUtils.BASE_URL + "api/live", new JSONObject(),
                new LiveWallpaperCallbacks(this), new LiveWallpaperCallbacks(this));
        // 3000 ms timeout, one retry and the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(context).add(request);
        // Premium users never need the ad, matching the check in handleWallpaperClick.
        if (!AppUtils.isPremium(context)) {
            loadRewardedAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only set when a successful response led to a native ad request.
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
    }

    /** Fills the grid from the server's answer, then asks for the native ad. */
    public static void handleResponse(LiveWallpaperActivity activity, JSONObject response) {
        activity.progressBar.setVisibility(View.GONE);
        try {
            if (!response.getBoolean("success")) {
                activity.findViewById(R.id.unabletogetwall).setVisibility(View.VISIBLE);
                return;
            }
            // parseItems builds the whole list first, so one bad entry throws before any item is
            // added and the error text shows.
            activity.items.addAll(parseItems(response.getJSONArray("msg")));
        } catch (JSONException e) {
            activity.findViewById(R.id.unabletogetwall).setVisibility(View.VISIBLE);
            return;
        }
        // Until this adapter exists, the span lookup gives every position 1 span.
        activity.wallpaperAdapter = new WallpaperAdapter(activity.items, activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new LiveWallpaperSpanSizeLookup(activity, 0));
        activity.recyler_view.setLayoutManager(layoutManager);
        activity.recyler_view.setAdapter(activity.wallpaperAdapter);
        // No native ad is requested for premium users or during the interstitial grace period.
        if (!AppUtils.isPremium(activity) && !InterstitialAds.inGracePeriod(activity)) {
            activity.nativeAdManager = new NativeAdManager();
            activity.nativeAdManager.loadAd(activity, AD_UNIT, new NativeAdCallback(activity, 0));
        }
    }

    /** Reads the catalogue entries (the same fields as the wallpaper screen's). */
    static List<WallpaperItem> parseItems(JSONArray array) throws JSONException {
        List<WallpaperItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Each entry needs all five string fields; a missing one throws JSONException for the
            // whole array.
            list.add(new WallpaperItem(o.getString("wall_path"), o.getString("wall_category"),
                    o.getString("wall_thum"), o.getString("wall_price"), o.getString("wall_size")));
        }
        return list;
    }

    /**
     * Any request failure shows the same message as a response whose success is false.
     */
    public static void handleError(LiveWallpaperActivity activity, VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        activity.findViewById(R.id.unabletogetwall).setVisibility(View.VISIBLE);
    }

    /** Back button. */
    public static void handleClick(LiveWallpaperActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void onWallpaperClicked(WallpaperItem item) {
        // Each tap replaces the apply button's listener, so only the last tapped item is applied.
        selectedItem = item;
        applyButton.setVisibility(View.VISIBLE);
        applyButton.setOnClickListener(new ModeClickListener(this, 1, AppUtils.wallpaperBaseUrl + item.path));
    }

    @Override
    public View getNativeAdView() {
        return isLiveNativeAdLoaded ? liveWallpaperNativeAdView : null;
    }

    /**
     * Apply: a free item (or any for premium users) downloads at once; a premium item needs the
     * rewarded ad, here if one is loaded, else on the preview screen, which loads one.
     */
    public static void handleWallpaperClick(LiveWallpaperActivity activity, String url, View view) {
        // equalsIgnoreCase also accepts "Free" or "FREE".
        if (activity.selectedItem.type.equalsIgnoreCase("free") || AppUtils.isPremium(activity)) {
            activity.download(url);
        } else if (activity.rewardedAd != null) {
            // The download runs from the callback handed to the ad's show.
            activity.rewardedAd.show(activity, () -> activity.download(url));
        } else {
            Intent intent = new Intent(activity, LiveWallpaperPreviewActivity.class);
            intent.putExtra("image", AppUtils.imageBaseUrl + activity.selectedItem.imagePath);
            activity.startActivityForResult(intent, 1);
        }
    }

    /** The preview screen answers RESULT_OK once its rewarded ad was watched. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // selectedItem is not saved across re-creation, so if this screen was rebuilt while the
        // preview was open, the result is dropped.
        if (requestCode == 1 && resultCode == RESULT_OK && selectedItem != null) {
            // Rebuilds the same URL that the apply button's listener was given.
            download(AppUtils.wallpaperBaseUrl + selectedItem.path);
        }
    }

    private void download(String url) {
        try {
            // For example, " 5242880" trims and parses to 5242880; text, or a size over
            // Integer.MAX_VALUE, throws and leaves -1, the unknown-size value.
            VIDEO_SIZE = Integer.parseInt(selectedItem.size.trim());
        } catch (NumberFormatException e) {
            VIDEO_SIZE = -1;
        }
        new VideoDownloadTask(this, url).execute();
    }

    public void loadRewardedAd() {
        if (rewardedAd != null || isRewardLoading) {
            return;
        }
        isRewardLoading = true;
        // RewardedAdCallback kind 0 receives the outcome of the load.
        e3.c_2.load(context, AD_UNIT, new K2.d_2(new o5.c_2(7)), new RewardedAdCallback(this, 0));
    }

    /** Takes the theme colours from the applied item's image (BitmapLoadTarget kind 0). */
    public void applyTheme() {
        if (selectedItem == null) {
            return;
        }
        Glide.with(this).asBitmap().load(AppUtils.imageBaseUrl + selectedItem.imagePath).into(new BitmapLoadTarget(this, 0));
    }

    /** Asks the system to set the service's live wallpaper; a toast when it can't. */
    static void setLiveWallpaper(Context context, Class<?> service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.failed_to_install_wallpaper, Toast.LENGTH_SHORT).show();
        }
    }

    /** Raises saturation to at least 0.35 and keeps brightness within 0.65..0.98. */
    public int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // For example, brightness 0.25 becomes 0.65 and 1.0 becomes 0.98; a grey or white has hue
        // 0, so the saturation floor tints it red.
        hsv[1] = Math.max(hsv[1], 0.35f);
        hsv[2] = Math.min(Math.max(hsv[2], 0.65f), 0.98f);
        return Color.HSVToColor(hsv);
    }
}
