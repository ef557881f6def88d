/*
 * Applies the all-apps list style choice. It moves the highlight background to the chosen option,
 * stores setAllAppsListSimple, and replaces the list's adapter with a new AppsAdapter. That
 * adapter reads the simple flag through AppUtils right after the preference is written. It is
 * stored in AppListFragment.currentAdapter and AppRegistry.appsAdapter before being set on the
 * shared RecyclerView.
 */
package app.launcher.quickui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class ListStyleClickListener implements View.OnClickListener {

    // Listener for the app list style options: mode 0 turns the simple list off, any other mode turns it on
    public final int mode;
    public final AppListFragment fragment;
    public final ConstraintLayout highlightedView;
    public final GradientDrawable highlightBackground;
    public final ConstraintLayout clearedView;

    public ListStyleClickListener(AppListFragment fragment, ConstraintLayout highlightedView, GradientDrawable highlightBackground, ConstraintLayout clearedView, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.highlightedView = highlightedView;
        this.highlightBackground = highlightBackground;
        this.clearedView = clearedView;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                highlightedView.setBackground(highlightBackground);
                clearedView.setBackground(null);
                MainActivity.getSharedPreferences(fragment.activity).edit().putBoolean("setAllAppsListSimple", false).apply();
                // Old rows are removed and a new adapter is set, so each row is inflated again
                // through onCreateViewHolder, which picks its layout from the preference just
                // written.
                AppListFragment.recyclerView.removeAllViews();
                AppsAdapter adapter = new AppsAdapter(fragment, fragment.activity, AppListFragment.appList, AppUtils.isSimpleListEnabled(fragment.activity));
                AppListFragment.currentAdapter = adapter;
                AppRegistry.appsAdapter = adapter;
                AppListFragment.recyclerView.setAdapter(adapter);
                break;
            // The same steps as mode 0, with the preference set to true.
            default:
                highlightedView.setBackground(highlightBackground);
                clearedView.setBackground(null);
                MainActivity.getSharedPreferences(fragment.activity).edit().putBoolean("setAllAppsListSimple", true).apply();
                AppListFragment.recyclerView.removeAllViews();
                AppsAdapter simpleAdapter = new AppsAdapter(fragment, fragment.activity, AppListFragment.appList, AppUtils.isSimpleListEnabled(fragment.activity));
                AppListFragment.currentAdapter = simpleAdapter;
                AppRegistry.appsAdapter = simpleAdapter;
                AppListFragment.recyclerView.setAdapter(simpleAdapter);
                break;
        }
    }
}
