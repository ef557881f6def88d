package h6;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.launcher.quickui.AppRegistry;
import app.launcher.quickui.HomeAppsFragment;
import app.launcher.quickui.HomeFragment;
import app.launcher.quickui.PowerShortcutsFragment;
import zennotec.launcher.orbitui.ui.AppUtils;

/** Refreshes of single parts of the home screen after a setting changed; a part not shown is skipped. */
public final class b_2 {
    private b_2() {
    }

    /** The dial: font, accent colour and pulse. */
    public static void w(Context context) {
        HomeFragment.applyChanges(context);
    }

    /** The dial's pulse. */
    public static void v(Context context) {
        if (context instanceof FragmentActivity) HomeFragment.refresh((FragmentActivity) context);
    }

    /** The home apps grid. */
    public static void u(Context context) {
        if (HomeAppsFragment.shown != null) HomeAppsFragment.shown.reloadApps();
    }

    /** The power panel: arc colour, title font and ringer icon. */
    public static void C(Context context) {
        if (PowerShortcutsFragment.arcSeekBar == null) return;
        PowerShortcutsFragment.arcSeekBar.setProgressColor(AppUtils.getAccentColor(context));
        PowerShortcutsFragment.titleText.setTypeface(AppUtils.getTypeface(context));
        HomeFragment.updateRingerState(context);
    }

    /** The search page's app list. */
    public static void I(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
    }

    /** The list of all apps. */
    public static void a(Context context) {
        if (AppRegistry.appsAdapter != null) AppRegistry.appsAdapter.notifyDataSetChanged();
    }

    /** The whole home screen: the dial re-reads its settings on its next resume, the home apps now. */
    public static void D(Context context) {
        HomeFragment.initialized = false;
        u(context);
    }

    /** The parts drawn in the wallpaper's colours: the dial and the power panel. */
    public static void x(Context context) {
        w(context);
        C(context);
    }
}
