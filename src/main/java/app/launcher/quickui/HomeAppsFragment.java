/*
 * Builds the home screen's four-column app grid in code from the "home_apps_list" entries that
 * RecentAppsStore keeps. onCreateView publishes the grid and this fragment through the static
 * homeContainer and shown fields, which other classes use to reach the visible grid; onDestroyView
 * clears them only while this instance still owns them. reloadApps clears the grid and refills it
 * with tiles from tile(): app tiles launch their component, folder tiles open showFolder or, on a
 * long press, showRename, and a final add tile opens showAppsDialog. The dialogs hand the user's
 * choice to OptionClickListener together with this fragment and the dialog.
 */
package app.launcher.quickui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.activities.OptionClickListener;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * The home screen's app grid from "home_apps_list": "TAG_APP//pkg//class//label" entries launch
 * their app, "TAG_FOLDER//name//pkg,pkg" entries open their apps and rename on a long press, and
 * the last tile lists all apps to add one (OptionClickListener mode 1).
 */
public class HomeAppsFragment extends Fragment {
    /**
     * Static so reloadApps and other classes reach the one grid on screen; set in onCreateView and
     * cleared in onDestroyView.
     */
    static ViewGroup homeContainer;
    /** The grid that shows now, or null. */
    public static HomeAppsFragment shown;
    public FragmentActivity activity;
    public Typeface typeface;
    /**
     * The all-apps dialog and its adapter from the latest showAppsDialog call; each call replaces
     * both.
     */
    public Dialog appsDialog;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> appsAdapter;

    /** The grid of the home screen that shows now, or null. */
    public static ViewGroup getHomeContainer() {
        return homeContainer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        activity = requireActivity();
        typeface = AppUtils.getTypeface(activity);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        // Published before reloadApps runs, because reloadApps reads the grid from homeContainer
        // rather than taking it as a parameter.
        homeContainer = grid;
        shown = this;
        reloadApps();
        return grid;
    }

    @Override
    public void onDestroyView() {
        // Another instance may have published itself since this one did; clearing only when this
        // one is still shown keeps the newer grid reachable.
        if (shown == this) {
            shown = null;
            homeContainer = null;
        }
        super.onDestroyView();
    }

    /** Rebuilds the grid from the stored list. */
    public void reloadApps() {
        ViewGroup grid = homeContainer;
        // Nothing to do before onCreateView or after the view is destroyed.
        if (grid == null || activity == null) return;
        // A full rebuild: every call removes all tiles, the add tile included, and recreates them,
        // so repeated calls never duplicate tiles.
        grid.removeAllViews();
        ArrayList<String> entries = new RecentAppsStore(activity).getList("home_apps_list");
        for (int i = 0; i < entries.size(); i++) {
            // For "TAG_APP//com.x//com.x.Main//Mail" the parts are {TAG_APP, com.x, com.x.Main,
            // Mail}; an entry with fewer than three parts is skipped.
            String[] parts = entries.get(i).split("//");
            if (parts.length < 3) continue;
            if (parts[0].equals("TAG_FOLDER")) {
                View folder = tile(grid, null, null, parts[1], android.R.drawable.ic_menu_more);
                // A copy of i, because the long-press lambda can only capture an effectively final
                // value; it is the entry's position in the stored list.
                int index = i;
                folder.setOnClickListener(v -> showFolder(parts[2].split(",")));
                folder.setOnLongClickListener(v -> showRename(index, parts[1]));
            } else {
                // Any first part other than TAG_FOLDER is treated as an app: parts[1] is the
                // package, parts[2] the class, and the label falls back to the package when there
                // is no fourth part.
                View app = tile(grid, parts[1], parts[2], parts.length > 3 ? parts[3] : parts[1], 0);
                app.setOnClickListener(v -> launch(new ComponentName(parts[1], parts[2])));
            }
        }
        // Added last, so it always follows the stored entries and is the only tile when the list
        // is empty.
        tile(grid, null, null, "+", android.R.drawable.ic_input_add).setOnClickListener(v -> showAppsDialog());
    }

    /** A tile: icon (an app's through the icon pack), label and (for an app) the hidden "BADGE_VIEW" shown for notifications. */
    View tile(ViewGroup parent, String pkg, String cls, String label, int icon) {
        // Tiles are a fifth of the screen width. For example, 1080 px gives a size of 216, a 162
        // px icon, text starting 162 px down and a tile of 216 x 288.
        int size = getResources().getDisplayMetrics().widthPixels / 5;
        RelativeLayout tile = new RelativeLayout(activity);
        ImageView image = new ImageView(activity);
        // A non-zero icon is a resource, used for folders and the add tile; zero loads the icon
        // for pkg and cls through the current icon pack.
        if (icon != 0) {
            image.setImageResource(icon);
        } else {
            AppUtils.loadAppIcon(activity, pkg, cls, AppUtils.getIconPack(activity), image, Process.myUserHandle());
        }
        tile.addView(image, new RelativeLayout.LayoutParams(size * 3 / 4, size * 3 / 4));
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTypeface(typeface);
        text.setTextColor(Color.WHITE);
        text.setSingleLine(true);
        RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);
        below.topMargin = size * 3 / 4;
        tile.addView(text, below);
        // Only tiles built with a package get the tag, the package as content description and the
        // badge; folder and add tiles carry none of these.
        if (pkg != null) {
            tile.setTag("HOME_APPS_STILL_TAG");
            tile.setContentDescription(pkg);
            TextView badge = new TextView(activity);
            badge.setTag("BADGE_VIEW");
            badge.setBackgroundResource(android.R.drawable.presence_busy);
            // Visibility is set from the notification count at build time: hidden at zero, shown
            // above it.
            badge.setVisibility(MyNotificationService.getNotificationCount(pkg) > 0 ? View.VISIBLE : View.GONE);
            RelativeLayout.LayoutParams corner = new RelativeLayout.LayoutParams(size / 5, size / 5);
            corner.addRule(RelativeLayout.ALIGN_PARENT_END);
            tile.addView(badge, corner);
        }
        parent.addView(tile, new ViewGroup.LayoutParams(size, size + size / 3));
        return tile;
    }

    void launch(ComponentName component) {
        // NEW_TASK starts the app in a task of its own rather than in the launcher's.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component);
        // Any exception from startActivity is swallowed, so a tap on a stale tile does nothing.
        try {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // app removed since it was placed
        }
    }

    /** A folder's apps in a dialog. */
    void showFolder(String[] packages) {
        Dialog dialog = new Dialog(activity);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        for (String pkg : packages) {
            // Null when the package has no launcher activity or is no longer installed; its tile
            // then gets no class, and a tap only closes the dialog.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
            String label = pkg;
            try {
                label = activity.getPackageManager().getApplicationLabel(activity.getPackageManager().getApplicationInfo(pkg, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // removed since it was put in the folder: its package name
            }
            tile(grid, pkg, intent != null ? intent.getComponent().getClassName() : null, label, 0).setOnClickListener(v -> {
                if (intent != null) launch(intent.getComponent());
                dialog.dismiss();
            });
        }
        dialog.setContentView(grid);
        dialog.show();
    }

    /** The rename dialog of the folder at index (OptionClickListener mode 2). */
    boolean showRename(int index, String name) {
        Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(activity);
        field.setText(name);
        Button save = new Button(activity);
        save.setText(android.R.string.ok);
        // On tap, OptionClickListener gets the field, the folder's index in the stored list and
        // the dialog, in mode 2.
        save.setOnClickListener(new OptionClickListener(this, field, index, dialog, 2));
        box.addView(field);
        box.addView(save);
        dialog.setContentView(box);
        dialog.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /** All apps of the registry; a tap opens the "add to home" chooser for that app. */
    void showAppsDialog() {
        ArrayList<AppEntry> apps = new ArrayList<>();
        // Without a registry list the dialog opens empty.
        if (AppRegistry.appList != null) {
            for (AppEntry entry : AppRegistry.appList) {
                // Settings and DIY shortcuts are left out, so positions here differ from the
                // registry's; each row's listener gets this filtered list together with the
                // position.
                if (!entry.isSettingsShortcut && !entry.isDiyShortcut) apps.add(entry);
            }
        }
        // Assigned before any row binds, so each row's listener receives this call's dialog.
        appsDialog = new Dialog(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        appsAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(activity);
                row.setPadding(32, 24, 32, 24);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                AppEntry entry = apps.get(position);
                // For example, the label Mail with 3 notifications reads "Mail  (3)"; at zero only
                // the label is shown.
                int count = MyNotificationService.getNotificationCount(entry.packageName);
                ((TextView) holder.itemView).setText(count > 0 ? entry.label + "  (" + count + ")" : entry.label);
                holder.itemView.setOnClickListener(new OptionClickListener(HomeAppsFragment.this, position, apps, appsDialog));
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        };
        list.setAdapter(appsAdapter);
        appsDialog.setContentView(list);
        appsDialog.show();
    }
}
