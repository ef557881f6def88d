/*
 * Handles the picker's back and save buttons. Both finish the activity, but only save first
 * rewrites "home_apps_list" and reports RESULT_OK. Saving keeps the stored order for every entry
 * it keeps and appends newly chosen apps after them.
 */
package app.launcher.quickui;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;

import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

/**
 * Buttons of MultiAppPickerActivity: mode 0 (back) closes without saving, mode 1 (save) writes the
 * selection to "home_apps_list" and closes.
 */
public final class AppPickerClickListener implements View.OnClickListener {
    public final MultiAppPickerActivity activity;
    public final int mode;

    public AppPickerClickListener(MultiAppPickerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 1) {
            save();
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

    /** Keeps folders and still-selected apps in their places, drops unchecked apps, appends new ones. */
    private void save() {
        RecentAppsStore store = new RecentAppsStore(activity);
        ArrayList<String> saved = store.getList("home_apps_list");
        ArrayList<String> result = new ArrayList<>();
        HashSet<String> present = new HashSet<>();
        for (String item : saved) {
            String[] parts = item.split("//");
            // App entries are "TAG_APP//package//class//label", and parts 1 and 2 form the same
            // "package|class" key the picker uses; other entries, folders included, are copied
            // unchanged.
            if (item.startsWith("TAG_APP") && parts.length >= 3) {
                String key = parts[1] + "|" + parts[2];
                if (!activity.selectedKeys.contains(key)) {
                    continue;
                }
                present.add(key);
            }
            result.add(item);
        }
        for (AppEntry app : activity.apps) {
            String key = app.packageName + "|" + app.className;
            // present.add returns false for keys already kept above, so a saved app is not
            // appended a second time; with A kept and A, B selected, only B is added.
            if (activity.selectedKeys.contains(key) && present.add(key)) {
                result.add("TAG_APP//" + app.packageName + "//" + app.className + "//" + app.label);
            }
        }
        store.saveList("home_apps_list", result);
    }
}
