/*
 * Routes broadcasts for the home page: the "load_main_home" action reloads its apps, and any other
 * intent carrying a "package_name" extra starts badge work for that package. Intents with neither
 * are ignored.
 */
package app.launcher.quickui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.tasks.TaskRunner;

/** Runs TaskRunner kind 20 (home badges) for a notification update; reloads the grid on "load_main_home". */
public final class BadgeReceiver extends BroadcastReceiver {
    public final HomeAppsPage fragment;

    public BadgeReceiver(HomeAppsPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked first, so such a broadcast reloads even if it also carries a
        // package name.
        if ("load_main_home".equals(intent.getAction())) {
            fragment.reloadApps();
        } else if (intent.getStringExtra("package_name") != null) {
            new TaskRunner(this, 20, intent.getStringExtra("package_name")).run();
        }
    }
}
