/*
 * Drives the icon pack settings screen. onCreate builds up to four preview icons from the device's
 * launchable apps and keeps each app paired with its view. Choosing a pack goes through
 * IconPackHolder rows in a dialog, and a shape change goes through IconPackScreenHolder after the
 * preview shrinks. applyIconPack clears the shared icon cache and tells the app grid and search to
 * redraw. reloadIconsFor repaints only the preview icons.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.quickui.AppRegistry;
import zennotec.launcher.orbitui.R;

/**
 * The icon pack screen: a preview of a few app icons, the pack chooser (installed packs plus
 * "default_app" and "get_more", each row an IconPackHolder for ActionRunnable 3) and the icon
 * shape dialog (ActionRunnable 2 through IconPackScreenHolder).
 */
public class IconPackActivity extends AppCompatActivity {
    /** Launcher theme actions that icon packs declare. */
    static final String[] PACK_ACTIONS = {"org.adw.launcher.THEMES", "com.novalauncher.THEME",
            "com.gau.go.launcherex.theme", "com.anddoes.launcher.THEME"};

    /**
     * Always this same activity, set at the start of onCreate.
     */
    public IconPackActivity host;
    public Context context;
    public View preview;
    /**
     * Screen size in pixels. Preview icon size and dialog padding are fractions of the width.
     */
    public int screenWidth, screenHeight;
    public Typeface typeface;
    /**
     * Read once in onCreate. Chooser rows whose name equals it are highlighted, and onResume loads
     * previews from it.
     */
    public String currentPack;
    /**
     * Set by applyChangesAll once a shape change has been applied.
     */
    public boolean changed;
    public String shapeName = "default";
    public int cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft;
    /**
     * previewApps and previewIcons are filled together, so index i in one matches index i in the
     * other, and reloadIconsFor depends on that.
     */
    private final List<LauncherActivityInfo> previewApps = new ArrayList<>();
    private final List<ShapeableImageView> previewIcons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_pack);
        host = this;
        context = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        typeface = AppUtils.getTypeface(this);
        currentPack = AppUtils.getIconPack(this);
        LinearLayout row = findViewById(R.id.icon_pack_preview);
        preview = row;
        // A null package asks LauncherApps for every launchable activity of the current user.
        List<LauncherActivityInfo> apps = getSystemService(LauncherApps.class).getActivityList(null, Process.myUserHandle());
        // Shows at most four icons. Fewer apps give fewer icons and none gives an empty preview.
        for (int i = 0; i < Math.min(4, apps.size()); i++) {
            ShapeableImageView icon = new ShapeableImageView(this);
            // Each icon is 15% of the screen width, with an eighth of that as side margins. On a
            // 1080 px screen: 162 px icons with 20 px on each side.
            int size = screenWidth * 15 / 100;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, 0, size / 8, 0);
            row.addView(icon, params);
            previewApps.add(apps.get(i));
            previewIcons.add(icon);
        }
        findViewById(R.id.icon_pack_choose).setOnClickListener(v -> showPackDialog());
        findViewById(R.id.icon_pack_shape).setOnClickListener(v -> {
            // animate() starts by itself. The shape dialog is posted with the same 150 ms delay,
            // so it runs once the shrink has finished.
            preview.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150);
            new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(new IconPackScreenHolder(this), 2), 150);
        });
        // Runs on every create, so the cache is cleared and the preview shapes are set before
        // onResume loads the icons.
        applyIconPack();
    }

    /** Installed icon packs: packages answering one of the theme actions, each once. */
    List<String> installedPacks() {
        List<String> packs = new ArrayList<>();
        for (String action : PACK_ACTIONS) {
            // Each theme action is queried in turn. A pack that declares several actions would be
            // found more than once without the check below.
            for (ResolveInfo info : getPackageManager().queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA)) {
                String pack = info.activityInfo.packageName;
                // Keeps the first position a pack was found at, so the order follows PACK_ACTIONS,
                // then the package manager's result order.
                if (!packs.contains(pack)) packs.add(pack);
            }
        }
        return packs;
    }

    /** The chooser: "default_app" (mode 0), each installed pack, then "get_more". */
    void showPackDialog() {
        Dialog dialog = new Dialog(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(AppUtils.getPanelBackground(this, screenWidth / 25, true));
        List<String> packs = new ArrayList<>();
        packs.add("default_app");
        packs.addAll(installedPacks());
        packs.add("get_more");
        for (String pack : packs) {
            LinearLayout item = new LinearLayout(this);
            TextView label = new TextView(this);
            label.setText(packLabel(pack));
            label.setTextColor(AppUtils.getTextColor(this));
            label.setTypeface(typeface);
            label.setPadding(screenWidth / 20, screenWidth / 30, screenWidth / 20, screenWidth / 30);
            item.addView(label);
            // Alpha 80 out of 255 gives a faint accent tint on the row of the current pack.
            if (pack.equals(currentPack)) item.setBackgroundColor(AppUtils.withAlpha(AppUtils.getAccentColor(this), 80));
            // Mode 0 marks the default row. Every other row, including get_more, gets mode 1.
            item.setOnClickListener(new IconPackHolder(this, pack, dialog, pack.equals("default_app") ? 0 : 1, item));
            list.addView(item);
        }
        dialog.setContentView(list);
        AppUtils.styleWindow(dialog.getWindow());
        dialog.show();
    }

    private CharSequence packLabel(String pack) {
        if (pack.equals("default_app")) return getString(R.string.icon_pack_default);
        if (pack.equals("get_more")) return getString(R.string.icon_pack_get_more);
        try {
            return getPackageManager().getApplicationInfo(pack, 0).loadLabel(getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, its package name is shown instead of a label.
            return pack;
        }
    }

    /** The chosen pack takes effect: icons are built again in the launcher and the preview. */
    public void applyIconPack() {
        // Emptying the shared cache means the next icon load is built again under the new pack and
        // shape instead of reusing old bitmaps.
        AppUtils.iconCache.evictAll();
        AppUtils.preload(this);
        for (ShapeableImageView icon : previewIcons) {
            AppUtils.applyIconShape(this, icon);
            icon.setBackgroundColor(Color.TRANSPARENT);
        }
        // appsAdapter is static and may not exist yet, in which case only the broadcast below
        // tells listeners to refresh.
        if (AppRegistry.appsAdapter != null) AppRegistry.appsAdapter.notifyDataSetChanged();
        // A local broadcast, so only receivers in this app registered for search_apps_update hear
        // it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("search_apps_update"));
    }

    /** Shows the preview apps' icons from the given pack. */
    public void reloadIconsFor(String pack) {
        // Walks by index because the app and its icon view sit at the same position in the two
        // lists.
        for (int i = 0; i < previewIcons.size(); i++) {
            LauncherActivityInfo app = previewApps.get(i);
            AppUtils.loadAppIcon(this, app.getComponentName().getPackageName(), app.getComponentName().getClassName(),
                    pack, previewIcons.get(i), app.getUser());
        }
    }

    /** After a new icon shape: every icon view takes it. */
    public void applyChangesAll() {
        changed = true;
        // This comes before reloadIconsFor so the cache has been emptied when the preview icons
        // are loaded again.
        applyIconPack();
        reloadIconsFor(currentPack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every return to the screen, so the preview reflects currentPack even after
        // leaving to get or change a pack.
        reloadIconsFor(currentPack);
    }
}
