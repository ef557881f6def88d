/*
 * Hosts the search screen: a search field, a horizontal list of matching apps, three colour preset
 * cards, and a recent-apps child fragment. onAttach captures the activity and the screen size in
 * pixels, which every later size depends on. onCreate registers three local broadcast receivers,
 * and onDestroy unregisters them. onCreateView builds the views, copies the registered apps minus
 * hidden packages into allApps, and wires filteredApps to an AppListAdapter. Many view and state
 * fields are static, so they are shared by every instance and point to whatever the last
 * onCreateView assigned.
 */
package app.launcher.quickui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import search.SearchTextWatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class SearchFragment extends Fragment {

    public static RelativeLayout searchBar;
    public static Handler uiHandler;
    public ImageView clearButton;
    public static DelayedActionRunner reloadTask;
    public static CustomEditText searchEditText;
    public static LinearLayout resultsHolder;
    /**
     * allApps is the registry list with hidden packages removed. filteredApps is the same object
     * handed to AppListAdapter, so it has to be changed in place; assigning a new list would
     * detach it from the adapter.
     */
    public ArrayList allApps;
    public ArrayList filteredApps;
    public AppListAdapter adapter;
    public RecyclerView resultsView;
    public FragmentActivity activity;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public LinearLayout searchContainer;
    /**
     * Starts at 14 but is replaced by AppUtils.getIconSize in onCreateView. AppListAdapter treats
     * it as a percentage of screenWidth when sizing icons.
     */
    public int textSizeSp = 14;
    public Timer debounceTimer;
    public LinearLayout headerLayout;
    public Typeface typeface;
    public LinearLayout suggestionsLayout;
    public TextView recentTitle;
    public RelativeLayout recentContainer;
    public androidx.fragment.app.FragmentTransaction recentFragment;
    public LinearLayout searchSuggestionsLayout;
    public TextView suggestionsTitle;
    public LinearLayout suggestionsContent;
    public LinearLayout presetCard1;
    public LinearLayout presetCard2;
    public LinearLayout presetCard3;
    public ImageView presetIcon1;
    public ImageView presetIcon2;
    public ImageView presetIcon3;
    public TextView labelFirst;
    public TextView labelSecond;
    public TextView labelThird;

    public final ArrayList tempList = new ArrayList<>();

    static {
        new ArrayList<>();
    }
  
    /**
     * Pixel sizes set in onAttach. Layout sizes here and in AppListAdapter are integer percentages
     * of them, so 1080 * 3 / 100 gives 32, not 32.4.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Default only; onCreateView re-reads it from preferences.
     */
    public boolean isAppSearchEnabled = true;

    public static long lastLoadTime = 0;

    public final SearchTextWatcher searchWatcher = new SearchTextWatcher(this, 8);
  
    public final ThemeChangeReceiver notificationRefreshReceiver = new ThemeChangeReceiver(this, 0);
    public final ThemeChangeReceiver appsUpdateReceiver = new ThemeChangeReceiver(this, 1);
    public final ThemeChangeReceiver notificationReceiver = new ThemeChangeReceiver(this, 2);

    public static String selectedPackage = "";
    
    public static int selectedIndex = 0;
    
    public static String lastQuery = "";
    public static String pendingQuery = "";
    public static float touchDownX = 0f;
    public static float touchDownY = 0f;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
        // onAttach runs before onCreate and onCreateView, so these are set before any layout code
        // reads them.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Two receivers share the NOTIFICATION_UPDATE action, so each such broadcast reaches both.
        // onDestroy() unregisters all three.
        LocalBroadcastManager.getInstance(activity).registerReceiver(appsUpdateReceiver, new IntentFilter("search_apps_update"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(notificationRefreshReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_search, viewGroup, false);
        // Read before any view holder can be created, since AppListAdapter sizes icons from it.
        textSizeSp = AppUtils.getIconSize(activity);
        
        typeface = AppUtils.getTypeface(activity);

        searchEditText = (CustomEditText) inflate.findViewById(R.id.searchApp);
        // The field starts fully transparent with no background. A runnable is posted 200 ms later
        // on a Handler bound to the calling thread.
        searchEditText.setAlpha(0);
        searchEditText.setBackgroundColor(Color.TRANSPARENT);
        new Handler().postDelayed(new AnimationEndRunnable(15), 200);

        // Both are static and recreated on each view creation, so they belong to the most recent
        // instance.
        uiHandler = new Handler();
        reloadTask = new DelayedActionRunner(this, 5);

        allApps = new ArrayList();
        filteredApps = new ArrayList();

        // addAll fills a fresh list, so removing hidden apps below leaves AppRegistry.appList
        // untouched. A null registry leaves allApps empty.
        if (AppRegistry.appList != null) {
            allApps.clear();
            allApps.addAll(AppRegistry.appList);
        }

        ArrayList updatedList = new ArrayList();
        updatedList.addAll(AppUtils.getHiddenApps(activity));

        // For each hidden package name, every entry with that package is removed, comparing
        // without case. An app listed under several users or classes therefore disappears
        // entirely. Iterator.remove avoids a ConcurrentModificationException, and the cost grows
        // with the number of hidden names times the number of apps.
        for (int i = 0; i < updatedList.size(); i++) {
            Iterator it = allApps.iterator();
            while (it.hasNext()) {
                if (((AppEntry) it.next()).packageName.equalsIgnoreCase((String) updatedList.get(i))) {
                    it.remove();
                    
                }
            }
        }

        // Any stored value other than "yes", ignoring case, disables app search. A missing key
        // counts as "yes".
        if (MainActivity.getSharedPreferences(activity).getString("isAppSearchEnabled", "yes").equalsIgnoreCase("yes")) {
            isAppSearchEnabled = true;
        } else {
            isAppSearchEnabled = false;
        }

        ImageView imageView = (ImageView) inflate.findViewById(R.id.settingsButton);

        headerLayout = (LinearLayout) inflate.findViewById(R.id.recent_layout);
        headerLayout.setPadding(0, (screenHeight * 2) / 100, 0, 0);
        // The ButtonClickListener instances differ only by index: 0 for this header, 1 for the
        // clear button, and 2 to 4 for the three preset cards.
        headerLayout.setOnClickListener(new ButtonClickListener(this, 0));

        recentContainer = (RelativeLayout) inflate.findViewById(R.id.homeContainer);
        searchContainer = (LinearLayout) inflate.findViewById(R.id.container);

        searchBar = (RelativeLayout) inflate.findViewById(R.id.search_bar);
        clearButton = (ImageView) inflate.findViewById(R.id.clearButton);

        // Bar height is 6% of screen height (144 px at 2400). Its side and bottom margins use
        // screen width instead: 3% and 2%, or 32 and 21 px at 1080.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight * 6) / 100);
        layoutParams.setMargins(screenWidth * 3 / 100, 0, screenWidth * 3 / 100, screenWidth * 2 / 100);
        searchBar.setLayoutParams(layoutParams);

        clearButton.setOnClickListener(new ButtonClickListener(this, 1));

        searchSuggestionsLayout = (LinearLayout) inflate.findViewById(R.id.suggestions_container);
        suggestionsTitle = (TextView) inflate.findViewById(R.id.suggestions_title);
        suggestionsContent = (LinearLayout) inflate.findViewById(R.id.suggestions_content);
        searchSuggestionsLayout.setPadding(0, 0, 0, 0);
       
        suggestionsContent.setPadding(0, (screenHeight * 2) / 100, 0, 0);

        presetCard1 = (LinearLayout) inflate.findViewById(R.id.preset_card_1);
        presetCard2 = (LinearLayout) inflate.findViewById(R.id.preset_card_2);
        presetCard3 = (LinearLayout) inflate.findViewById(R.id.preset_card_3);

        presetIcon1 = (ImageView) inflate.findViewById(R.id.preset_icon_1);
        presetIcon2 = (ImageView) inflate.findViewById(R.id.preset_icon_2);
        presetIcon3 = (ImageView) inflate.findViewById(R.id.preset_icon_3);

        labelFirst = (TextView) inflate.findViewById(R.id.label_1);
        labelSecond = (TextView) inflate.findViewById(R.id.label_2);
        labelThird = (TextView) inflate.findViewById(R.id.label_3);

        // Three cards at 33% each fill 99% of the width: 356 px each at 1080, leaving 12 px
        // unused.
        presetCard1.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 33) / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        presetCard2.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 33) / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        presetCard3.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 33) / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        presetIcon1.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100));
        presetIcon2.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100));
        presetIcon3.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100));

        labelFirst.setText(R.string.preset_default);
        labelSecond.setText(R.string.preset_amoled);
        labelThird.setText(R.string.preset_auto);
        labelFirst.setTypeface(typeface);
        labelSecond.setTypeface(typeface);
        labelThird.setTypeface(typeface);

        suggestionsLayout = (LinearLayout) inflate.findViewById(R.id.alert_layout);
        recentTitle = (TextView) inflate.findViewById(R.id.alert_title);
        recentTitle.setTypeface(typeface);

        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.list_alert);
        emptyLayout = (LinearLayout) inflate.findViewById(R.id.emptyview);
        emptyText = (TextView) inflate.findViewById(R.id.emptyTextView);

        searchEditText.setHint(R.string.search_hint);
        searchEditText.setHintTextColor(Color.parseColor("#efefef"));
        searchEditText.setTextColor(Color.parseColor("#efefef"));
        searchEditText.setTypeface(typeface);
        searchEditText.setGravity(Gravity.CENTER);
        searchEditText.setCursorVisible(false);

        resultsView = (RecyclerView) inflate.findViewById(R.id.searchList);
        // isTextOnlyMode feeds the adapter's isSearchMode flag. That flag is fixed per adapter, so
        // a change to the setting takes effect only with a new view.
        AppListAdapter appListAdapter = new AppListAdapter(this, activity, filteredApps, AppUtils.isTextOnlyMode(activity));
        adapter = appListAdapter;
        resultsView.setAdapter(appListAdapter);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false means the items are not
        // reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, 0, false);
        resultsView.setLayoutManager(linearLayoutManager);

        // The watcher is attached only after the lists and adapter exist, so any text change it
        // handles finds them in place.
        searchEditText.addTextChangedListener(searchWatcher);
        searchContainer.setPadding((screenWidth * 2) / 100, screenHeight / 100, (screenWidth * 2) / 100, screenHeight / 100);
        emptyText.setPadding(0, (screenWidth * 2) / 100, 0, (screenWidth * 2) / 100);
        recentTitle.setPadding(0, screenWidth / 100, 0, screenWidth / 100);
        emptyText.setTypeface(typeface);

        // These start hidden. Only the suggestions section's visibility is set here, from the
        // preference below, under the same "yes" rule as app search.
        emptyLayout.setVisibility(View.GONE);
        suggestionsLayout.setVisibility(View.GONE);
        recentTitle.setVisibility(View.GONE);

        presetCard1.setOnClickListener(new ButtonClickListener(this, 2));
        presetCard2.setOnClickListener(new ButtonClickListener(this, 3));
        presetCard3.setOnClickListener(new ButtonClickListener(this, 4));

        if (MainActivity.getSharedPreferences(activity).getString("isSearchSugEnabled", "yes").equalsIgnoreCase("yes")) {
            searchSuggestionsLayout.setVisibility(View.VISIBLE);
        } else {
            searchSuggestionsLayout.setVisibility(View.GONE);
        }

        RecentAppsFragment recentAppsFragment = new RecentAppsFragment();
        // Old views in homeContainer are cleared before RecentAppsFragment takes its place under
        // the tag "RECENT_FRAG". Using the child fragment manager ties that fragment to this one's
        // lifecycle.
        recentContainer.removeAllViews();
        FragmentManager beginTransaction = getChildFragmentManager();
        recentFragment = beginTransaction.beginTransaction();
        recentFragment.replace(R.id.homeContainer, recentAppsFragment, "RECENT_FRAG");
        // commitAllowingStateLoss does not throw when state has already been saved, but the change
        // can then be lost if the fragment is restored.
        recentFragment.commitAllowingStateLoss();

        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity is set only in onAttach. LocalBroadcastManager.getInstance returns one shared
        // instance, the same one the receivers were registered with.
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(notificationReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(appsUpdateReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(notificationRefreshReceiver);
        }
    }
}
