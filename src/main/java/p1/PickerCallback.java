/*
 * Receives local notification-count broadcasts and passes the named package to TaskRunner 19 so
 * the categories page can refresh the rows showing that package.
 */
package p1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.tasks.TaskRunner;

/** Receives notification count updates and refreshes the categories page's rows of that package (TaskRunner 19). */
public final class PickerCallback extends BroadcastReceiver {
    public static final String ACTION = "zennotec.launcher.orbitui.NOTIFICATION_UPDATE";
    public final PickerFragment fragment;

    public PickerCallback(PickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The adapter exists only after onCreateView, so broadcasts that arrive earlier are
        // ignored.
        if (fragment.adapter != null) {
            // A missing "package_name" extra passes null.
            new TaskRunner(this, 19, intent.getStringExtra("package_name")).run();
        }
    }
}
