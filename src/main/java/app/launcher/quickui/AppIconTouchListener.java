/*
 * Turns raw touch events on an app row into press animations, a delayed long-press task and a
 * quick-tap launch. A listener is built per bound row and holds the adapter, entry, position,
 * holder and a mode. Mode 0 writes the selection into static fields of AppListFragment and drives
 * its handler and longPressTask. Any other mode writes into static fields of SearchFragment and
 * drives its uiHandler and reloadTask. The task is posted on ACTION_DOWN and removed by a quick
 * ACTION_UP, by a move beyond DRAG_MARGIN or by ACTION_CANCEL, so whichever comes first decides
 * between launch and long press.
 */
package app.launcher.quickui;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppLauncher;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;
import androidx.recyclerview.widget.RecyclerView;

public final class AppIconTouchListener implements View.OnTouchListener {

    /**
     * Pixels of raw movement allowed on either axis before a press stops counting as a tap. For
     * example, a press down at x=300 and a move to x=326 goes past 300+25, so the long press is
     * cancelled.
     */
    private static final int DRAG_MARGIN = 25;
    /**
     * Time in milliseconds. An ACTION_UP sooner than this after ACTION_DOWN is a quick tap and
     * launches the app; a slower release launches nothing here.
     */
    private static final long QUICK_TAP_THRESHOLD = 600L;

    // Touch handling for app items: mode 0 for the all apps list, other modes for search results
    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final AppEntry app;
    public final int position;
    public final RecyclerView.ViewHolder viewHolder;

    /**
     * The position is the adapter position when the row was bound, and it is copied into the
     * static selection on every event rather than looked up again.
     */
    public AppIconTouchListener(RecyclerView.Adapter adapter, AppEntry app, int position, RecyclerView.ViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.app = app;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    /**
     * Every event rewrites the static selection fields before its action is checked, so a
     * long-press task that runs later reads the row that got the latest event. Returning true
     * consumes every event.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Mode 0 casts to AppViewHolder and AppsAdapter, and other modes cast to
        // AppViewHolder and AppListAdapter. The mode must match the holder and adapter types
        // or the casts throw.
        switch (mode) {
            case 0:
                // Save selected app info
                AppListFragment.selectedPackage = app.packageName;
                AppListFragment.selectedClass = app.className;
                // The user handle is stored as its string form, not as the object.
                AppListFragment.selectedUser = String.valueOf(app.user);
                AppListFragment.selectedPosition = position;

                // Reference selected view
                AppViewHolder vh = (AppViewHolder) viewHolder;
                AppListFragment.selectedView = vh.container;

                // Handle press animation start
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppListFragment.pressTime = System.currentTimeMillis();
                    // pressPending is set here and tested just below, so for any app that is not
                    // both fixed and locked the long-press task is posted on every down, and the
                    // flag is cleared again straight away.
                    AppListFragment.pressPending = true;
                    AppListFragment.animateView(vh.container, 1f, 0.95f, 1f, 0.95f);

                    // Handle locked/fixed apps
                    if (app.fixed && app.locked) {
                        // An app that is both fixed and locked gets no long-press task, and any
                        // task still pending from an earlier press is removed.
                        AppListFragment.handler.removeCallbacks(AppListFragment.longPressTask);
                    } else {
                        if (AppListFragment.pressPending) {
                            AppListFragment.pressPending = false;
                            AppListFragment.handler.postDelayed(AppListFragment.longPressTask, AppUtils.longPressDelay);
                        }
                    }

                    // Save touch start position
                    AppListFragment.touchDownY = event.getRawY();
                    // These static anchors are what each ACTION_MOVE is compared against, so they
                    // belong to whichever row last received ACTION_DOWN.
                    AppListFragment.touchDownX = event.getRawX();
                }

                // Handle quick tap to launch app
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AppListFragment.pressPending = false;
                    // Example: down at 1000 ms and up at 1400 ms gives 400, which is below 600, so
                    // the task is removed before it fires and the app launches. At 700 ms elapsed,
                    // nothing launches here.
                    long elapsed = System.currentTimeMillis() - AppListFragment.pressTime;
                    if (elapsed < QUICK_TAP_THRESHOLD) {
                        AppListFragment.handler.removeCallbacks(AppListFragment.longPressTask);
                        AppListFragment.animateView(vh.container, 0.95f, 1f, 0.95f, 1f);
                        // The cast to AppsAdapter holds because AppsAdapter is the one that
                        // creates this listener with mode 0.
                        AppLauncher.launch(((AppsAdapter) adapter).activity,
                                app.packageName, app.className, app.user, view);
                    }
                    // The release animation runs on every up, long presses included, so the row
                    // always returns to full scale.
                    AppListFragment.animateView(vh.container, 0.95f, 1f, 0.95f, 1f);
                }

                // Handle movement during press
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();

                    // The horizontal test runs first, and when it passes the vertical test is
                    // skipped. Both branches cancel the long press and play the same release
                    // animation.
                    if (moveX > AppListFragment.touchDownX + DRAG_MARGIN
                            || moveX < AppListFragment.touchDownX - DRAG_MARGIN) {
                        // Horizontal drag threshold exceeded
                        AppListFragment.handler.removeCallbacks(AppListFragment.longPressTask);
                        AppListFragment.animateView(vh.container, 0.95f, 1f, 0.95f, 1f);
                    } else if (moveY > AppListFragment.touchDownY + DRAG_MARGIN
                            || moveY < AppListFragment.touchDownY - DRAG_MARGIN) {
                        // Vertical drag threshold exceeded
                        AppListFragment.handler.removeCallbacks(AppListFragment.longPressTask);
                        AppListFragment.animateView(vh.container, 0.95f, 1f, 0.95f, 1f);
                    }
                }

                // Handle touch cancel
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AppListFragment.handler.removeCallbacks(AppListFragment.longPressTask);
                    AppListFragment.animateView(vh.container, 0.95f, 1f, 0.95f, 1f);
                }
                break;

            default:
                // Save selected search result
                SearchFragment.pendingQuery = app.packageName;
                SearchFragment.lastQuery = app.className;
                SearchFragment.selectedPackage = String.valueOf(app.user);
                SearchFragment.selectedIndex = position;

                // Reference selected view
                AppViewHolder vh2 = (AppViewHolder) viewHolder;
                SearchFragment.resultsHolder = vh2.touchArea;

                // Handle press
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SearchFragment.lastLoadTime = System.currentTimeMillis();
                    // Unlike mode 0, there is no fixed/locked check and no press animation, and
                    // reloadTask is posted on every down.
                    SearchFragment.uiHandler.postDelayed(SearchFragment.reloadTask, AppUtils.longPressDelay);

                    // Save touch position
                    SearchFragment.touchDownX = event.getRawY();
                    SearchFragment.touchDownY = event.getRawX();
                }

                // Handle quick tap (save recent + launch app)
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The same 600 ms quick-tap rule as mode 0, timed from the lastLoadTime
                    // written on down.
                    long duration = System.currentTimeMillis() - SearchFragment.lastLoadTime;
                    if (duration < QUICK_TAP_THRESHOLD) {
                        SearchFragment.uiHandler.removeCallbacks(SearchFragment.reloadTask);
                        vh2.container.setAlpha(1f);

                        AppListAdapter listAdapter = ((AppListAdapter) adapter);
                        FragmentActivity hostActivity = listAdapter.searchFragment.getActivity();
                        Fragment searchFragment = listAdapter.searchFragment;

                        // Hide keyboard
                        if (hostActivity != null && SearchFragment.searchEditText != null) {
                            SearchFragment.searchEditText.clearFocus();
                            Activity activity = searchFragment.getActivity();
                            InputMethodManager imm = (InputMethodManager)
                                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            View focusedView = activity.getCurrentFocus();
                            // hideSoftInputFromWindow needs a window token, so a new View is
                            // created to supply one when nothing has focus.
                            if (focusedView == null) focusedView = new View(activity);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                            }
                        }

                        // Save recent app, moving it to the end if it is already in the list
                        String saveData = SearchFragment.pendingQuery + "//" +
                                SearchFragment.lastQuery + "//" +
                                SearchFragment.selectedPackage;
                        // Records have the form package//class//user. Removing an existing copy
                        // and then appending keeps the list free of duplicates and ordered oldest
                        // first. For example, launching the app stored at index 0 again moves it
                        // to the end.
                        RecentAppsStore store = new RecentAppsStore(listAdapter.context);
                        ArrayList recentApps = store.getList("RECENT_APPS");
                        if (recentApps.contains(saveData)) {
                            recentApps.remove(saveData);
                        }
                        recentApps.add(saveData);
                        // The whole list is written back under the same key.
                        store.putList("RECENT_APPS", recentApps);

                        // Launch app
                        AppLauncher.launch(searchFragment.getActivity(),
                                SearchFragment.pendingQuery,
                                SearchFragment.lastQuery,
                                app.user,
                                vh2.container);
                    }
                }

                // Handle movement during press
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();

                    // The two axis tests are independent, and either one cancels reloadTask. No
                    // animation is reset in this mode.
                    if (moveX > SearchFragment.touchDownY + DRAG_MARGIN ||
                            moveX < SearchFragment.touchDownY - DRAG_MARGIN) {
                        SearchFragment.uiHandler.removeCallbacks(SearchFragment.reloadTask);
                    }

                    if (moveY > SearchFragment.touchDownX + DRAG_MARGIN ||
                            moveY < SearchFragment.touchDownX - DRAG_MARGIN) {
                        SearchFragment.uiHandler.removeCallbacks(SearchFragment.reloadTask);
                    }
                }

                // Handle cancel
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SearchFragment.uiHandler.removeCallbacks(SearchFragment.reloadTask);
                }
                break;
        }
        return true;
    }
}
