package zennotec.launcher.orbitui.ui.customs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.launcher.quickui.AppListAdapter;
import app.launcher.quickui.AppRegistry;
import app.launcher.quickui.SearchFragment;
import zennotec.launcher.orbitui.ui.AppEntry;

/**
 * The search page's recent apps: the "RECENT_APPS" entries ("pkg//class//user"), latest first,
 * shown with the search page's result rows.
 */
public class RecentAppsFragment extends Fragment {
    public final ArrayList<AppEntry> recentApps = new ArrayList<>();
    public RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new AppListAdapter((SearchFragment) requireParentFragment(), requireContext(), recentApps, false));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /** Rebuilds the list from the store; entries no longer installed are skipped. */
    public void reload() {
        recentApps.clear();
        ArrayList<String> saved = new RecentAppsStore(requireContext()).getList("RECENT_APPS");
        for (int i = saved.size() - 1; i >= 0 && AppRegistry.appList != null; i--) {
            for (AppEntry entry : AppRegistry.appList) {
                if (saved.get(i).equals(entry.packageName + "//" + entry.className + "//" + entry.user)) {
                    recentApps.add(entry);
                    break;
                }
            }
        }
        list.getAdapter().notifyDataSetChanged();
    }
}
