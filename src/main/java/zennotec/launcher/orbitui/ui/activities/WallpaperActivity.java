/*
 * Loads a wallpaper catalogue from a server with one Volley POST and parses the JSON into
 * WallpaperItem objects held in wallListSingles. The items appear in a two-column RecyclerView
 * whose adapter receives adInsertPositions. After parsing, a row of category chips is built; their
 * clicks arrive through OptionClickListener and call selectCategory, which installs a new adapter
 * over the matching items. Results and errors come back through WallpaperResponseHandler to the
 * static handle methods, so the rest of onCreate runs before any item exists. The class also holds
 * helpers for blurring, screen-sized centre cropping, colour adjustment and a press animation,
 * plus applyChangesAll to refresh launcher screens.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.core.graphics.Insets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.quickui.HomeFragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.InterstitialAds;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import androidx.core.view.WindowInsetsCompat;

import com.airbnb.lottie.LottieAnimationView;

import app.launcher.quickui.HomeRefresher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivity extends androidx.appcompat.app.AppCompatActivity {
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;
    RecyclerView recyler_view;
    /**
     * Screen width in pixels, set in onCreate and used to scale chip margins, padding and stroke
     * widths.
     */
    int w;
    int h;
    LinearLayout cat_lin;
    BoltWaveProgressView downloadProgressView;
    CheckBox checkboxSyncColor, checkboxBlur;
    private NativeAdManager nativeAdManager;
    SeekBar seekbarDim;

    TextView labelDimValue, unableToGetWallpaper;
    DownloadBitmapTask downloadBitmap;

    Typeface typeface;
    String RANDOM_NAME;

    WallpaperGridAdapter wallpaperAdapter;
    /**
     * POST endpoint, appended to AppUtils.BASE_URL.
     */
    private String WALL_URL = AppUtils.BASE_URL + "api/get";
    /**
     * Master list of every parsed item. Filtering builds new lists from it; only the "#all" view
     * uses this list object itself.
     */
    ArrayList<WallpaperItem> wallListSingles = new ArrayList<>();
    Context context;
    TextView categoryText;
    /**
     * The chip currently highlighted, kept so the next selection can reset it to black.
     */
    private TextView selectedCategoryTextView = null;
    LinearLayout containerBox;
    /**
     * Holds "#all" or the exact chip text of the last category chosen.
     */
    String CURRENT_CAT = "";
    boolean singleTap = true;
    /**
     * Item positions for ads. generateAdPositions refills this object in place, and every adapter
     * created here is given it.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();
    View wallpaperNativeAdView;
    boolean isWallpaperNativeAdLoaded = false;

    LottieAnimationView progressBar;
    RelativeLayout root_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wallpaper);

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        getWindow().setStatusBarColor(Color.parseColor("#000000"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        containerBox = findViewById(R.id.containerboxwallpaper);
        recyler_view = findViewById(R.id.RecyclerViewwallpaper);
        cat_lin = findViewById(R.id.category_linear);
        checkboxSyncColor =findViewById(R.id.checkboxSyncColor);
        checkboxBlur =findViewById(R.id.checkboxBlur);
        seekbarDim = findViewById(R.id.seekbar_dim);
        labelDimValue = findViewById(R.id.labelDimValue);
        typeface = AppUtils.getTypeface(context);
        progressBar = findViewById(R.id.progressbar);
        unableToGetWallpaper = findViewById(R.id.unabletogetwall);
        downloadProgressView = findViewById(R.id.download_progress);
        downloadProgressView.setWaveColor(AppUtils.getAccentColor(context));
        categoryText = findViewById(R.id.category_text);
        root_layout =  findViewById(R.id.root_layout);
        root_layout.setBackground(AppUtils.createBackground(context, 0, false));
        // Insets go to applySystemBarInsets, which consumes them.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(root_layout, (v, insets) -> applySystemBarInsets(v, insets));



        // Starts the asynchronous fetch. The checkbox and header setup below runs before the
        // response arrives.
        vollyGetWallpapers();


        // Colour sync defaults to on and blur to off when no preference is stored. The boxes are
        // only ever checked here, so an off preference leaves the layout's initial state.
        if (MainActivity.getSharedPreferences(context).getBoolean("wallpaper_color_sync", true)) {
            checkboxSyncColor.setChecked(true);
        }


        if (MainActivity.getSharedPreferences(context).getBoolean("wallpaper_blurr_sync", false)) {
            checkboxBlur.setChecked(true);
        }

        // One listener class serves both boxes, with 0 for colour sync and 1 for blur.
        checkboxSyncColor.setOnCheckedChangeListener(new WallpaperSyncToggleListener(this, 0));

        checkboxBlur.setOnCheckedChangeListener(new  WallpaperSyncToggleListener(this, 1));


        TextView headingText =  findViewById(R.id.heading_text);
        ImageView nextButton = findViewById(R.id.next_button);
        headingText.setTypeface(typeface);
        categoryText.setTypeface(typeface);
        String label = categoryText.getText().toString();
        // Capitalises only the first letter, so "NATURE" becomes "Nature". An empty label is left
        // alone.
        if (label.length() > 0) {
            String upper = label.substring(0, 1).toUpperCase()
                    + label.substring(1).toLowerCase();
            categoryText.setText(upper);
        }
        nextButton.setOnClickListener(new WallpaperClickListener(this, 1,nextButton ));
        checkboxBlur.setTypeface(typeface);
        checkboxSyncColor.setTypeface(typeface);

    }

    // Pads the root for the system bars, using half of the top inset
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
        // Returning CONSUMED stops the insets from reaching child views, so only the root is
        // padded.
        return WindowInsetsCompat.CONSUMED;
    }


    /**
     * Calls HomeFragment.applyChanges and then each HomeRefresher in the listed order, all with
     * this activity as context.
     */
    public void applyChangesAll(){
        HomeFragment.applyChanges(context);
        HomeRefresher.refreshDial(context);
        HomeRefresher.refreshPulse(context);
        HomeRefresher.refreshHomeApps(context);
        HomeRefresher.refreshPowerPanel(context);
        HomeRefresher.refreshSearchApps(context);
        HomeRefresher.refreshAllApps(context);
        HomeRefresher.refreshHome(context);
        HomeRefresher.refreshWallpaperColors(context);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending bitmap download and releases the native ad manager, so neither
        // outlives the activity.
        if (downloadBitmap != null) {
            downloadBitmap.cancel(true);
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void vollyGetWallpapers() {
        // Clears the list and the chips first, so a repeat call does not show items or chips
        // twice.
        wallListSingles.clear();
        cat_lin.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);

        final String URL = WALL_URL;

        Map<String, String> params = new HashMap<>();
        // The request body is a one-key JSON object built from this map.
        params.put("myval", "YOUR_API_KEY");

        JSONObject json = new JSONObject(params);

        // 1 = POST
        com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(1, URL, json,
                new WallpaperResponseHandler(this),
                new WallpaperResponseHandler(this));

        // 3000 ms timeout with one retry, using Volley's default backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(3000, 1, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created on every call.
        com.android.volley.toolbox.Volley.newRequestQueue(context).add(jsonObjectRequest);
    }

    /**
     * Entry points for WallpaperResponseHandler, which holds only a reference to this activity.
     */
    public static void handleWallpaperResponse(WallpaperActivity activity, JSONObject response) {
        activity.parseWallpapers(response);
    }

    public static void handleWallpaperError(WallpaperActivity activity, com.android.volley.VolleyError error) {
        activity.showWallpaperError(error);
    }

    /**
     * When "success" is false, the progress animation gives way to the error text. A missing
     * required key throws and ends parsing before any adapter is set, with the error text shown.
     * Items added up to then stay in wallListSingles.
     */
    private void parseWallpapers(JSONObject response) {
        try {
            // Check if the response is successful
            if (response.getBoolean("success")) {
                // Get the 'msg' array
                JSONArray msgArray = response.getJSONArray("msg");

                // Process each wallpaper item
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject item = msgArray.getJSONObject(i);

                    String wallPath = item.getString("wall_path");
                    String wallCategory = item.getString("wall_category");
                    String wallThumb = item.getString("wall_thum");
                    String wallSize = item.getString("wall_size");
                    String wallPrice = item.getString("wall_price");

                    // For premium users every price is replaced with "free" and the server value
                    // is dropped.
                    if(AppUtils.isPremium(context)) {
                        wallPrice = "free";
                    }


                    // Create WallpaperItem object
                    WallpaperItem wallpaper = new WallpaperItem(
                            wallPath,
                            wallCategory,
                            wallThumb,
                            wallPrice,
                            wallSize
                    );
                    // "downloads" is optional and defaults to 0. Every key read above is required.
                    wallpaper.downloads = item.optInt("downloads", 0);
                    wallListSingles.add(wallpaper);
                }

                // This adapter gets the adInsertPositions object before generateAdPositions
                // refills it below.
                wallpaperAdapter = new WallpaperGridAdapter(this, wallListSingles, adInsertPositions);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                recyler_view.setLayoutManager(layoutManager);
                recyler_view.setAdapter(wallpaperAdapter);


                // Ad positions come from the full item count, so 45 items give [2, 22, 42].
                generateAdPositions(wallListSingles.size());
                layoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this, 0));
                recyler_view.setAdapter(wallpaperAdapter);

                progressBar.setVisibility(View.GONE);
                // This also calls filterWallpapersByCategory("#all"), which installs another new
                // adapter over wallListSingles.
                setupCategoriesFromWallpapers(wallListSingles); // Use original list
                layoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this, 1));
                // Ad loading starts only after the grid and the chips exist.
                loadWallpaperNativeAd();


            } else {
                showWallpaperError(null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showWallpaperError(null);
        }
    }

    /**
     * Every error shows the message and ends the progress animation; a server's answer is logged.
     */
    private void showWallpaperError(com.android.volley.VolleyError error) {
        unableToGetWallpaper.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (error != null && error.networkResponse != null) {
            // The error body is decoded with the platform default charset.
            Log.e("server_error", new String(error.networkResponse.data));
        }
    }

    /**
     * Example: 23 items give [2, 22]. 22 items give only [2], since 22 is not below the count. Two
     * or fewer items give an empty list.
     */
    private void generateAdPositions(int itemCount) {
        adInsertPositions.clear();
        if (itemCount > 2) {
            adInsertPositions.add(2);
        }
        // After the first ad, one ad every 20 items
        for (int position = 22; position < itemCount; position += 20) {
            adInsertPositions.add(position);
        }
        Log.d("AD_POSITIONS", "Ad positions: " + adInsertPositions);
    }

    final Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // Any exception from here through the copy is logged, and the input bitmap is returned
        // unblurred.
        try {
            Bitmap output = Bitmap.createBitmap(bitmap);
            RenderScript renderScript = RenderScript.create(context);
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
            // U8_4 is the four-channel 8-bit element format, matching ARGB_8888 pixels.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // The intrinsic blur accepts a radius of at most 25
            blur.setRadius(Math.min(25f, radius));
            blur.setInput(inputAllocation);
            // Blurs from inputAllocation into outputAllocation; copyTo then moves those pixels
            // into output.
            blur.forEach(outputAllocation);
            outputAllocation.copyTo(output);
            renderScript.destroy();
            return output;
        } catch (Exception e) {
            Log.e("Blur", "Error blurring bitmap", e);
            return bitmap;
        }
    }

    /**
     * After scaling, the centre is cut out at exactly screen size, with half the overflow trimmed
     * from each side.
     */
    final Bitmap cropBitmapFromCenterAndScreenSize(Bitmap bitmap) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float screenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.i("TAG", "bitmap_width " + bitmapWidth);
        Log.i("TAG", "bitmap_height " + bitmapHeight);
        float bitmapRatio = bitmapWidth / bitmapHeight;
        float screenRatio = screenWidth / screenHeight;
        Log.i("TAG", "bitmap_ratio " + bitmapRatio);
        Log.i("TAG", "screen_ratio " + screenRatio);
        int bitmapNewWidth;
        int bitmapNewHeight;
        // Scale so that the bitmap covers the whole screen
        if (screenRatio > bitmapRatio) {
            bitmapNewWidth = (int) screenWidth;
            bitmapNewHeight = (int) (bitmapNewWidth / bitmapRatio);
        } else {
            bitmapNewHeight = (int) screenHeight;
            bitmapNewWidth = (int) (bitmapNewHeight * bitmapRatio);
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapNewWidth, bitmapNewHeight, true);
        Log.i("TAG", "screenWidth " + screenWidth);
        Log.i("TAG", "screenHeight " + screenHeight);
        Log.i("TAG", "bitmapNewWidth " + bitmapNewWidth);
        Log.i("TAG", "bitmapNewHeight " + bitmapNewHeight);
        int bitmapGapX = (int) ((bitmapNewWidth - screenWidth) / 2.0f);
        int bitmapGapY = (int) ((bitmapNewHeight - screenHeight) / 2.0f);
        Log.i("TAG", "bitmapGapX " + bitmapGapX);
        Log.i("TAG", "bitmapGapY " + bitmapGapY);
        return Bitmap.createBitmap(scaledBitmap, bitmapGapX, bitmapGapY, (int) screenWidth, (int) screenHeight);
    }

    /**
     * Raises dull or dark colours and caps very bright ones, keeping the hue. Example: grey
     * #404040 has saturation 0 and value about 0.25. Both are raised, to 0.35 and 0.65, and since
     * greys report hue 0 the result is a muted red.
     */
    final int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Minimum saturation
        if (hsv[1] < 0.35f) {
            hsv[1] = 0.35f;
        }
        // Keep the brightness between 0.65 and 0.98
        float value = hsv[2];
        if (value < 0.65f) {
            hsv[2] = 0.65f;
        } else if (value > 0.98f) {
            hsv[2] = 0.98f;
        }
        return Color.HSVToColor(hsv);
    }


    /**
     * Shrinks the view to 90% in 150 ms, then resetButtonScale grows it back in another 150 ms,
     * 300 ms in all.
     */
    final void animateButtonPress(View button) {
        // Scale down animation
        button.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(150)
                .withEndAction(() -> resetButtonScale(button))
                .start();
    }

    private static  void resetButtonScale(View button) {
        button.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(150)
                .start();
    }


    private void highlightCategory(TextView categoryTextView) {
        GradientDrawable itemBackground = new GradientDrawable();
        // Fill and stroke both use the accent colour at 40% alpha. The stroke is w/300 wide, which
        // is 3 px on a 1080 px screen.
        itemBackground.setColor(AppUtils.adjustAlpha(AppUtils.getAccentColor(context),0.4f));
        itemBackground.setCornerRadius(100); // Rounded corners
        itemBackground.setStroke(w / 300, AppUtils.adjustAlpha(AppUtils.getAccentColor(context),0.4f));
        categoryTextView.setBackground(itemBackground);
    }


    private void unhighlightCategory(TextView categoryTextView) {
        // Restores the default chip look from setupCategoriesFromWallpapers: black fill and black
        // stroke.
        GradientDrawable defaultBackground = new GradientDrawable();
        defaultBackground.setColor(Color.parseColor("#000000")); // Black
        defaultBackground.setCornerRadius(100); // Rounded corners
        defaultBackground.setStroke(w / 300, Color.parseColor("#000000"));
        categoryTextView.setBackground(defaultBackground);
    }

    /**
     * Premium users get no ad. When InterstitialAds.inGracePeriod returns true, loading is skipped as
     * well.
     */
    private void loadWallpaperNativeAd() {
        if(AppUtils.isPremium(context)){
            return;
        }
        if (InterstitialAds.inGracePeriod(context)) {

            Log.d("WallpaperAd", "Grace period active, skipping native ad.");
            isWallpaperNativeAdLoaded = false;
            return;
        }
        // The manager is made on first use and then reused; onDestroy destroys it.
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }
        nativeAdManager.loadAd(
                context,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new NativeAdCallback(this, 2));
    }


    /**
     * Always installs a new adapter rather than updating the current one.
     */
    private void  filterWallpapersByCategory(String category) {

        // Create filtered list
        ArrayList<WallpaperItem> filteredList = new ArrayList<>();

        // "#all", matched ignoring case, shows the master list object itself.
        if (category.equalsIgnoreCase("#all")) {
            filteredList = wallListSingles;
            // Create new adapter with filtered data
            wallpaperAdapter = new WallpaperGridAdapter(this, filteredList, adInsertPositions);
        } else if (category.equalsIgnoreCase("#shuffle all")) {
            // Shuffles a copy, so wallListSingles keeps its server order and each shuffle-all
            // click gives a fresh order.
            filteredList.addAll(wallListSingles);
            Collections.shuffle(filteredList);
            wallpaperAdapter = new WallpaperGridAdapter(this, filteredList, adInsertPositions);
        } else {
            for (WallpaperItem singleCat : wallListSingles) {
                // Matching ignores case, so "nature" and "Nature" items both show under either
                // chip.
                if (singleCat.category.equalsIgnoreCase(category)) {
                    filteredList.add(singleCat);
                }
            }
            // Create new adapter with filtered data
            wallpaperAdapter = new WallpaperGridAdapter(this, filteredList, adInsertPositions);
        }
        // Set the new adapter to RecyclerView
        recyler_view.setAdapter(wallpaperAdapter);
    }


    /**
     * Builds one chip per entry: "#all (N)" with the total count, then "#shuffle all", then each
     * distinct category in first-seen order. Example: items Nature, City, Nature give "#all (3)",
     * "#shuffle all", "Nature", "City". Deduplication here is case-sensitive, although filtering
     * ignores case.
     */
    private void setupCategoriesFromWallpapers(List<WallpaperItem> wallpapers) {
        Set<String> uniqueCategories = new LinkedHashSet<>(); // Removes duplicates, preserves order
        for (WallpaperItem wallpaper : wallpapers) {
            uniqueCategories.add(wallpaper.category);
        }
        ArrayList<String> categories = new ArrayList<>();
        categories.add("#all ("+wallpapers.size()+")");
        categories.add("#shuffle all");
        categories.addAll(uniqueCategories);

        // Matches the first chip, which is highlighted below.
        CURRENT_CAT = "#all";
        for (int i = 0; i < categories.size(); i++) {
            TextView categoryTextView = new TextView(context);

            // Layout params with margin
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // On a 1080 px screen the margin is 21 px, and the padding is 43 px across and 21 px
            // down.
            int margin = (w * 2) / 100; // 2% of screen width as margin
            layoutParams.setMargins(margin, 0, margin, 0);
            categoryTextView.setLayoutParams(layoutParams);

            categoryTextView.setText(categories.get(i));

            // Padding instead of fixed width - allows wrap_content
            int paddingHorizontal = (w * 4) / 100; // 4% horizontal padding
            int paddingVertical = (w * 2) / 100; // 2% vertical padding
            categoryTextView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

            categoryTextView.setTextColor(Color.WHITE);
            categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); // 12sp text size
            categoryTextView.setTypeface(typeface);

            GradientDrawable itemBackground = new GradientDrawable();
            itemBackground.setColor(Color.parseColor("#000000")); // Black
            itemBackground.setCornerRadius(100);
            itemBackground.setStroke(w / 300, Color.parseColor("#000000"));
            categoryTextView.setBackground(itemBackground);

            if(i==0) {
                selectedCategoryTextView = categoryTextView;
                highlightCategory(categoryTextView);
            }

            // Each listener holds the full category list, its own index and the chip itself as
            // target, so selectCategory can read the label and highlight that chip.
            categoryTextView.setOnClickListener(new OptionClickListener(this,categories,i,categoryTextView, 0));

            // Add the TextView to your LinearLayout
            cat_lin.addView(categoryTextView);
        }

        // Shows all items once the chips exist.
        filterWallpapersByCategory("#all");
    }

    /**
     * The label at position picks the filter. The previous chip is reset before the new one is
     * highlighted, so clicking the selected chip again leaves it highlighted.
     */
    void selectCategory(ArrayList<String> categories, int position, TextView categoryTextView, View view) {
        animateButtonPress(view);
        CURRENT_CAT = categories.get(position);
        // The first entry carries the item count, e.g. "#all (12)"
        if (categories.get(position).contains("#all")) {
            CURRENT_CAT = "#all";
        }
        filterWallpapersByCategory(CURRENT_CAT);
        if (selectedCategoryTextView != null) {
            unhighlightCategory(selectedCategoryTextView);
        }
        highlightCategory(categoryTextView);
        selectedCategoryTextView = categoryTextView;
    }


}
