/*
 * Runnable with two kinds. Kind 1 calls PickerFragment.refresh, which starts a new thread that
 * runs kind 0. Kind 0 runs on that thread and sorts the registry's apps into sections by their
 * saved category, falling back to the app's declared category. It then posts the sections to the
 * page's root view as TaskRunner 18.
 */
package p1;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.ArrayList;
import java.util.TreeMap;

import app.launcher.quickui.AppRegistry;
import app.launcher.tasks.TaskRunner;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;

/**
 * Kind 0 (background): groups the registry's apps by category (the user's choice in
 * "app_categories", else the app's own category) and hands the sections to TaskRunner 18.
 * Kind 1: the fragment refreshes.
 */
public final class PickerTask implements Runnable {
    private final PickerFragment fragment;
    private final int kind;

    public PickerTask(PickerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            fragment.refresh();
            return;
        }
        Context context = fragment.activity;
        View root = fragment.rootView;
        // If the view is gone or the registry has not loaded, nothing is posted and the page keeps
        // its current sections.
        if (context == null || root == null || AppRegistry.appList == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        SharedPreferences chosen = context.getSharedPreferences("app_categories", Context.MODE_PRIVATE);
        // The case-insensitive order sorts the sections alphabetically and merges titles that
        // differ only in case; the first spelling seen becomes the title.
        TreeMap<String, PickerSection> sections = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // The loop runs over a snapshot, so changes to the registry list during the pass do not
        // affect it.
        for (AppEntry app : new ArrayList<>(AppRegistry.appList)) {
            // Packages whose names start with "orbit_" are left out of every section.
            if (app.packageName.startsWith("orbit_")) {
                continue;
            }
            // A category saved by moveApp takes precedence over the app's declared category.
            String title = chosen.getString(app.packageName, null);
            if (title == null) {
                title = categoryTitle(context, pm, app.packageName);
            }
            PickerSection section = sections.get(title);
            if (section == null) {
                section = new PickerSection(title);
                sections.put(title, section);
            }
            section.items.add(new PickerItem(app));
        }
        // Posting through the root view runs TaskRunner 18 on the UI thread, with the sections
        // already in title order.
        root.post(new TaskRunner(fragment, 18, new ArrayList<>(sections.values())));
    }

    /** The app's declared category title, or "Other". */
    public static String categoryTitle(Context context, PackageManager pm, String pkg) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            // getCategoryTitle returns null for a category it has no title for, such as an
            // undefined category, which leads to the fallback below.
            CharSequence title = ApplicationInfo.getCategoryTitle(context, info.category);
            if (title != null) {
                return title.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown package: it goes under "Other".
        }
        return context.getString(R.string.picker_other);
    }
}
