/*
 * Builds the all-apps drawer: a vertical IndexedRecyclerView backed by AppRegistry's shared list,
 * with a loading view shown until the apps are loaded, and two style buttons that switch between
 * icon and simple rows. It registers its adapter and views in AppRegistry so the app load can fill
 * and reveal them. onDestroyView clears them again, but only if they still belong to this
 * instance. The static touch fields are written by the row touch handling, and longPressTask,
 * posted on the shared main-thread handler, reads them in showSelectedPopup.
 */
package app.launcher.quickui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import fastscroll.IndexedRecyclerView;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.PopupHelper;

/**
 * The all-apps drawer: AppRegistry's apps in an indexed list, icon or simple style. The statics
 * are the touch state that AppIconTouchListener and longPressTask share.
 */
public class AppListFragment extends Fragment {
    /**
     * The same list object as AppRegistry.appList, so entries filled in there appear here without
     * copying.
     */
    public static ArrayList<AppEntry> appList;
    public static AppsAdapter currentAdapter;
    public static IndexedRecyclerView recyclerView;
    /**
     * Main-looper handler on which longPressTask is posted and from which onDestroyView removes
     * it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Runnable longPressTask;
    public static long pressTime;
    public static boolean pressPending;
    public static String selectedPackage;
    public static String selectedClass;
    public static String selectedUser;
    public static int selectedPosition;
    public static View selectedView;
    public static float touchDownX;
    public static float touchDownY;
    public static int screenWidth;
    public static int screenHeight;
    public static Typeface typeface;

    public FragmentActivity activity;
    /** Icon side as a percentage of the screen width. */
    public int iconSizePercent;
    public float labelTextSize = 16f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = requireActivity();
        // Screen size is cached in statics so the adapter and touch code can size views without a
        // context.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        typeface = AppUtils.getTypeface(activity);
        iconSizePercent = AppUtils.getIconSize(activity);
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        // The registry's list is filled in place once the apps are loaded, so the drawer shares it.
        if (AppRegistry.appList == null) AppRegistry.appList = new ArrayList<>();
        appList = AppRegistry.appList;
        recyclerView = view.findViewById(R.id.app_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The simple-list setting read here also decides which style button gets the highlight
        // below.
        currentAdapter = new AppsAdapter(this, activity, appList, AppUtils.isSimpleListEnabled(activity));
        recyclerView.setAdapter(currentAdapter);
        AppRegistry.appsAdapter = currentAdapter;
        AppRegistry.appsView = recyclerView;
        // Until the apps are loaded the drawer shows its loading view; the app load (TaskRunner 11) swaps them.
        AppRegistry.loadingView = view.findViewById(R.id.app_list_loading);
        if (!AppEntry.appsLoaded) {
            AppRegistry.loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Rebinding on each view creation points the shared task at the current fragment instance.
        longPressTask = this::showSelectedPopup;

        ConstraintLayout iconStyle = view.findViewById(R.id.style_icons);
        ConstraintLayout simpleStyle = view.findViewById(R.id.style_simple);
        GradientDrawable highlight = new GradientDrawable();
        highlight.setColor(Color.parseColor("#33FFFFFF"));
        // Corners are rounded by a fiftieth of the screen width, e.g. 21.6 px on a 1080 px screen.
        highlight.setCornerRadius(screenWidth / 50f);
        // Each style listener is given the other button so it can move the shared highlight
        // between them; 0 is icon style and 1 is simple style.
        iconStyle.setOnClickListener(new ListStyleClickListener(this, iconStyle, highlight, simpleStyle, 0));
        simpleStyle.setOnClickListener(new ListStyleClickListener(this, simpleStyle, highlight, iconStyle, 1));
        (AppUtils.isSimpleListEnabled(activity) ? simpleStyle : iconStyle).setBackground(highlight);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending long press so the popup never opens for a destroyed view.
        handler.removeCallbacks(longPressTask);
        // Another drawer instance may have registered since, so only this instance's references
        // are cleared.
        if (AppRegistry.appsAdapter == currentAdapter) AppRegistry.appsAdapter = null;
        if (AppRegistry.appsView == recyclerView) {
            AppRegistry.appsView = null;
            AppRegistry.loadingView = null;
        }
    }

    /** Opens the menu of the pressed app; the launcher's own entries have no app info or uninstall. */
    public void showSelectedPopup() {
        // Returns early when nothing was pressed or the fragment has no activity yet.
        if (activity == null || selectedView == null) return;
        boolean ownEntry = selectedClass == null || selectedClass.isEmpty();
        PopupHelper.showPopup(activity, selectedView, touchDownX, touchDownY, selectedPackage, selectedClass,
                selectedPosition, selectedUser, ownEntry, false, ownEntry, null);
        selectedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /** Scales v from (fromX, fromY) to (toX, toY). */
    public static void animateView(View v, float fromX, float toX, float fromY, float toY) {
        // Setting the start scale first makes the 100 ms animation always run from the given size.
        v.setScaleX(fromX);
        v.setScaleY(fromY);
        v.animate().scaleX(toX).scaleY(toY).setDuration(100L);
    }
}
