/*
 * Adds to HomeAppsFragment a local-broadcast subscription that lasts from onStart to onStop. Each
 * start reloads the grid and registers BadgeReceiver for the notification-update and
 * "load_main_home" actions, and each stop unregisters it.
 */
package app.launcher.quickui;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The home apps grid as placed on the home screen: while it shows, BadgeReceiver updates its badges
 * on "zennotec.launcher.orbitui.NOTIFICATION_UPDATE" and reloads it on "load_main_home".
 */
public class HomeAppsPage extends HomeAppsFragment {
    private final BadgeReceiver receiver = new BadgeReceiver(this);

    @Override
    public void onStart() {
        super.onStart();
        // Reloaded on every start because no broadcast reaches the page while it is stopped.
        reloadApps();
        IntentFilter filter = new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
        filter.addAction("load_main_home");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        super.onStop();
    }
}
