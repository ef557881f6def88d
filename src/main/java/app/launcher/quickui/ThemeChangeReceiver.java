/*
 * Broadcast receiver bound to the search fragment, with a mode fixed at construction that chooses
 * its reaction. Mode 0 hands the work to a PageTask on the UI thread when an adapter and an
 * activity both exist. Mode 1 reapplies the typeface and the search bar background, refills
 * allApps from the registry without hidden apps, and replaces the adapter. Any other mode only
 * tells the current adapter that its data changed.
 */
package app.launcher.quickui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

import tasks.PageTask;

public final class ThemeChangeReceiver extends BroadcastReceiver {
    public final int mode;
    public final SearchFragment fragment;

    public ThemeChangeReceiver(SearchFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SearchFragment searchFragment = this.fragment;
        RecyclerView.Adapter appListAdapter;
        RecyclerView.Adapter appListAdapter2;
        switch (this.mode) {
            case 0:
                appListAdapter = searchFragment.adapter;
                // Skipped when there is no adapter or getActivity() returns null.
                if (appListAdapter != null && searchFragment.getActivity() != null) {
                    searchFragment.getActivity().runOnUiThread(new PageTask(this, 28));
                    return;
                }
                return;
            case 1:
                // The typeface update is skipped while the static search field is null; the search
                // bar background below is set either way.
                if (SearchFragment.searchEditText != null) {
                    searchFragment.typeface = AppUtils.getTypeface(context);
                    SearchFragment.searchEditText.setTypeface(searchFragment.typeface);
                    searchFragment.suggestionsTitle.setTypeface(searchFragment.typeface);
                    searchFragment.emptyText.setTypeface(searchFragment.typeface);
                    searchFragment.recentTitle.setTypeface(searchFragment.typeface);
                    searchFragment.labelFirst.setTypeface(searchFragment.typeface);
                    searchFragment.labelSecond.setTypeface(searchFragment.typeface);
                    searchFragment.labelThird.setTypeface(searchFragment.typeface);
                }
                GradientDrawable background = new GradientDrawable();
                // The stroke is 1/200 of the screen width and the corner radius 10% of it, giving
                // 5 px and 108 px on a 1080 px screen.
                background.setStroke(searchFragment.screenWidth / 200, AppUtils.getStrokeColor(context));
                background.setCornerRadius((float) ((searchFragment.screenWidth * 10) / 100));
                SearchFragment.searchBar.setBackground(background);
                // Reload all apps, drop the hidden ones and rebuild the adapter
                if (searchFragment.filteredApps != null) {
                    searchFragment.filteredApps.clear();
                    if (searchFragment.allApps != null) {
                        searchFragment.allApps.clear();
                        if (AppRegistry.appList != null) {
                            searchFragment.allApps.addAll(AppRegistry.appList);
                            ArrayList hiddenApps = new ArrayList<>();
                            hiddenApps.addAll(AppUtils.getHiddenApps(context));
                            // The outer loop walks the hidden package names and the inner iterator
                            // walks allApps. Iterator.remove lets the list shrink mid-walk without
                            // a ConcurrentModificationException. Names match case-insensitively
                            // and every matching entry is dropped, so the cost is hidden count
                            // times app count.
                            for (int i = 0; i < hiddenApps.size(); i++) {
                                Iterator it = searchFragment.allApps.iterator();
                                while (it.hasNext()) {
                                    if (((AppEntry) it.next()).packageName.equalsIgnoreCase((String) hiddenApps.get(i))) {
                                        it.remove();
                                    }
                                }
                            }
                            // The old adapter is detached before the new one is built and
                            // attached. The new adapter wraps filteredApps, which was cleared
                            // above.
                            searchFragment.resultsView.setAdapter(null);
                            searchFragment.adapter = new AppListAdapter(searchFragment, context, searchFragment.filteredApps, AppUtils.getSearchStyle(context));
                            searchFragment.resultsView.setAdapter(searchFragment.adapter);
                            return;
                        }
                        return;
                    }
                }
                return;
            default:
                appListAdapter2 = searchFragment.adapter;
                // Only notifies; the list holds whatever other code last put in it.
                if (appListAdapter2 != null) {
                    appListAdapter2.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
