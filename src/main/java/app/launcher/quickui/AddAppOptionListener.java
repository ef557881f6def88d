/*
 * Adds the chosen app to the stored "home_apps_list", either as a single home entry or inside a
 * per-category folder, then saves the list, dismisses both dialogs and reloads the fragment's
 * grid. Entries are strings split by "//": apps are "TAG_APP//package//class//label" and folders
 * are "TAG_FOLDER//category//pkg1,pkg2".
 */
package app.launcher.quickui;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.view.View;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;

/**
 * An option of the "add to home" chooser for the app at index: 0 places the app on the home
 * screen, 1 puts it in the folder named after its category. Both close the chooser and the apps
 * dialog and reload the grid.
 */
public final class AddAppOptionListener implements View.OnClickListener {
    public final HomeAppsFragment fragment;
    public final Dialog chooser, appsDialog;
    public final int index, option;
    public final ArrayList list;

    public AddAppOptionListener(HomeAppsFragment fragment, Dialog chooser, int index, ArrayList list, Dialog appsDialog, int option) {
        this.fragment = fragment;
        this.chooser = chooser;
        this.index = index;
        this.list = list;
        this.appsDialog = appsDialog;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        AppEntry app = (AppEntry) list.get(index);
        RecentAppsStore store = new RecentAppsStore(fragment.activity);
        ArrayList<String> entries = store.getList("home_apps_list");
        String key = app.packageName + "//" + app.className;
        if (option == 0) {
            boolean placed = false;
            // Any entry that starts with the same package and class marks the app as already
            // placed, so a second tap adds no duplicate.
            for (String entry : entries) placed |= entry.startsWith("TAG_APP//" + key);
            if (!placed) entries.add("TAG_APP//" + key + "//" + app.label);
        } else {
            // Apps whose package is unknown, or whose category has no title, go to the folder
            // "Other".
            String category = "Other";
            try {
                ApplicationInfo info = fragment.activity.getPackageManager().getApplicationInfo(app.packageName, 0);
                CharSequence title = ApplicationInfo.getCategoryTitle(fragment.activity, info.category);
                if (title != null) category = title.toString();
            } catch (Exception e) {
                // unknown package: "Other"
            }
            int folder = -1;
            // If several folders share the category, the last one found wins.
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).startsWith("TAG_FOLDER//" + category + "//")) folder = i;
            }
            if (folder < 0) {
                entries.add("TAG_FOLDER//" + category + "//" + app.packageName);
            } else if (!(entries.get(folder) + ",").contains("//" + app.packageName + ",") && !(entries.get(folder) + ",").contains("," + app.packageName + ",")) {
                entries.set(folder, entries.get(folder) + "," + app.packageName);
            }
        }
        store.saveList("home_apps_list", entries);
        chooser.dismiss();
        appsDialog.dismiss();
        fragment.reloadApps();
    }
}
