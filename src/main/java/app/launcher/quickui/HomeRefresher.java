/*
 * Gives settings code one static call for each part of the home screen. Each call reaches the
 * visible part through the static fields of HomeFragment, HomeAppsFragment, PowerShortcutsFragment
 * and AppRegistry, or through a "search_apps_update" local broadcast for the search page, so
 * nothing here holds a view reference.
 */
package app.launcher.quickui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.ui.AppUtils;

/** Refreshes of single parts of the home screen after a setting changed; a part not shown is skipped. */
public final class HomeRefresher {
    /**
     * Not instantiable; the class has only static methods.
     */
    private HomeRefresher() {
    }

    /** The dial: font, accent colour and pulse. */
    public static void refreshDial(Context context) {
        HomeFragment.applyChanges(context);
    }

    /** The dial's pulse. */
    public static void refreshPulse(Context context) {
        if (context instanceof FragmentActivity) HomeFragment.refresh((FragmentActivity) context);
    }

    /** The home apps grid. */
    public static void refreshHomeApps(Context context) {
        // Goes through shown, so only a grid whose view exists is reloaded; the context is not
        // used.
        if (HomeAppsFragment.shown != null) HomeAppsFragment.shown.reloadApps();
    }

    /** The power panel: arc colour, title font and ringer icon. */
    public static void refreshPowerPanel(Context context) {
        // A null arcSeekBar means the power panel is not built; titleText has no check of its own,
        // so it must be set whenever arcSeekBar is.
        if (PowerShortcutsFragment.arcSeekBar == null) return;
        PowerShortcutsFragment.arcSeekBar.setProgressColor(AppUtils.getAccentColor(context));
        PowerShortcutsFragment.titleText.setTypeface(AppUtils.getTypeface(context));
        HomeFragment.updateRingerState(context);
    }

    /** The search page's app list. */
    public static void refreshSearchApps(Context context) {
        // Sent even when no search page exists; with no receiver registered, the broadcast has no
        // effect.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
    }

    /** The list of all apps. */
    public static void refreshAllApps(Context context) {
        if (AppRegistry.appsAdapter != null) AppRegistry.appsAdapter.notifyDataSetChanged();
    }

    /** The whole home screen: the dial re-reads its settings on its next resume, the home apps now. */
    public static void refreshHome(Context context) {
        // Clearing initialized makes HomeFragment.onResume run applyChanges again; the dial does
        // not change until then.
        HomeFragment.initialized = false;
        refreshHomeApps(context);
    }

    /** The parts drawn in the wallpaper's colours: the dial and the power panel. */
    public static void refreshWallpaperColors(Context context) {
        refreshDial(context);
        refreshPowerPanel(context);
    }
}
