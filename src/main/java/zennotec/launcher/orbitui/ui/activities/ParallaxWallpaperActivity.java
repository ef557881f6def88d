/*
 * Mirrors the live wallpaper screen on the same layout: it requests the parallax catalogue, builds
 * a two-column grid with ad slots, and preloads a rewarded ad for non-premium users. Unlike the
 * live screen, it never downloads anything itself. The apply button opens ParallaxPreviewActivity,
 * passing the image URL, the preview image and whether the item is still locked. Success and
 * failure of the request both go through showItems.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ModeClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.ClickActionListener;
import zennotec.launcher.orbitui.ui.customs.InterstitialAds;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parallax wallpapers: the server's parallax images in a grid with ad slots. A tapped item gets a
 * preview button that opens ParallaxPreviewActivity; a premium item opens it unlocked once this
 * screen's rewarded ad was watched.
 */
public class ParallaxWallpaperActivity extends AppCompatActivity implements WallpaperAdapter.Listener {
    public Context context;
    /**
     * Read by the span lookup of kind 1; null until the response is shown.
     */
    public WallpaperAdapter adapter;
    public View loadedAdView;
    /**
     * getNativeAdView returns loadedAdView only while this is true.
     */
    public boolean isNativeAdLoaded;
    public e3.c_2 rewardedAd;
    /**
     * Keeps loadRewardedAd from starting a second load while one is pending or an ad is held.
     */
    public boolean isRewardLoading;
    /**
     * Filled once from a successful response and wrapped by the adapter.
     */
    final List<WallpaperItem> items = new ArrayList<>();
    WallpaperItem selectedItem;
    private NativeAdManager nativeAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Shares the live screen's layout and only swaps the heading text.
        setContentView(R.layout.activity_live_wallpaper);
        getWindow().setStatusBarColor(Color.BLACK);
        ((TextView) findViewById(R.id.heading_text)).setText(R.string.parallax_wallpapers);
        findViewById(R.id.back_button).setOnClickListener(new ClickActionListener(this, 4));
        JsonObjectRequest request = new JsonObjectRequest(1, AppUtils.BASE_URL + "api/parallax", new JSONObject(),
                this::showItems, error -> showItems(null));
        // 3000 ms timeout, one retry and the default backoff multiplier, as on the live screen.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(context).add(request);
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

    /** Fills the grid from the server's answer; null (an error) shows the error text. */
    private void showItems(JSONObject response) {
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        try {
            if (response == null) {
                // Sends a failed request to the same catch, which shows the error text.
                throw new JSONException("no answer");
            }
            if (!response.getBoolean("success")) {
                findViewById(R.id.unabletogetwall).setVisibility(View.VISIBLE);
                return;
            }
            // Uses the live screen's parser, so entries need the same five fields and one bad
            // entry aborts the whole list.
            items.addAll(LiveWallpaperActivity.parseItems(response.getJSONArray("msg")));
        } catch (JSONException e) {
            findViewById(R.id.unabletogetwall).setVisibility(View.VISIBLE);
            return;
        }
        adapter = new WallpaperAdapter(items, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new LiveWallpaperSpanSizeLookup(this, 1));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // No native ad is requested for premium users or during the interstitial grace period;
        // NativeAdCallback kind 3 handles this screen's ad.
        if (!AppUtils.isPremium(this) && !InterstitialAds.inGracePeriod(this)) {
            nativeAdManager = new NativeAdManager();
            nativeAdManager.loadAd(this, LiveWallpaperActivity.AD_UNIT, new NativeAdCallback(this, 3));
        }
    }

    /** Back button. */
    public static void handleClick(ParallaxWallpaperActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void onWallpaperClicked(WallpaperItem item) {
        // Each tap replaces the button's listener, so only the last tapped item is opened.
        selectedItem = item;
        View button = findViewById(R.id.apply_button);
        button.setVisibility(View.VISIBLE);
        // ModeClickListener mode 2 carries the full image URL.
        button.setOnClickListener(new ModeClickListener(this, 2, AppUtils.wallpaperBaseUrl + item.path));
    }

    @Override
    public View getNativeAdView() {
        return isNativeAdLoaded ? loadedAdView : null;
    }

    /** Opens the preview of the selected item; a loaded rewarded ad watched here unlocks it. */
    public static void handleWallpaperClick(ParallaxWallpaperActivity activity, String url, View view) {
        // For example, a "Free" item, or any item for a premium user, is unlocked; a paid item for
        // a non-premium user is locked.
        boolean locked = !activity.selectedItem.type.equalsIgnoreCase("free") && !AppUtils.isPremium(activity);
        Intent intent = new Intent(activity, ParallaxPreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("image", AppUtils.imageBaseUrl + activity.selectedItem.imagePath);
        // With an ad loaded here, the preview opens unlocked from the ad's callback; otherwise it
        // opens with the computed flag and, if locked, loads its own ad.
        if (locked && activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, () -> activity.startActivity(intent.putExtra("locked", false)));
        } else {
            activity.startActivity(intent.putExtra("locked", locked));
        }
    }

    public void loadRewardedAd() {
        if (rewardedAd != null || isRewardLoading) {
            return;
        }
        isRewardLoading = true;
        // RewardedAdCallback kind 3 receives this screen's load.
        e3.c_2.load(context, LiveWallpaperActivity.AD_UNIT, new K2.d_2(new o5.c_2(7)), new RewardedAdCallback(this, 3));
    }
}
