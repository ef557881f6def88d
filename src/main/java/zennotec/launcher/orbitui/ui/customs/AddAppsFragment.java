/*
 * Builds a multiple-choice list of the launcher's apps and later writes out the ticked ones. apps
 * and the adapter's labels are filled in the same loop, so one index names the same app in both
 * lists. save relies on this when it reads isItemChecked(i). save does nothing until onCreateView
 * has run.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.launcher.quickui.AppRegistry;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;

/**
 * First run: the user ticks the apps that go on the home screen.
 */
public class AddAppsFragment extends Fragment {
    public final ArrayList<AppEntry> apps = new ArrayList<>();
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The panel is dark: rows take the dark theme's light text and check boxes.
        Context dark = new ContextThemeWrapper(requireContext(), R.style.Theme_AppCompat);
        listView = new ListView(dark);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> labels = new ArrayList<>();
        // With no app list loaded, the list is simply empty.
        if (AppRegistry.appList != null) {
            for (AppEntry entry : AppRegistry.appList) {
                // Settings and DIY shortcuts are left out of both lists, which keeps the indices
                // aligned.
                if (entry.isSettingsShortcut || entry.isDiyShortcut) continue;
                apps.add(entry);
                labels.add(entry.label);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(dark, android.R.layout.simple_list_item_multiple_choice, labels));
        return listView;
    }

    /** Stores the ticked apps as the home screen's apps. */
    public void save() {
        if (listView == null) return;
        ArrayList<String> homeApps = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            // Each ticked app becomes one string, such as TAG_APP//pkg//pkg.Main//Mail.
            if (listView.isItemChecked(i)) homeApps.add("TAG_APP//" + apps.get(i).packageName + "//" + apps.get(i).className + "//" + apps.get(i).label);
        }
        // requireContext throws if the fragment is no longer attached.
        new RecentAppsStore(requireContext()).saveList("home_apps_list", homeApps);
    }
}
