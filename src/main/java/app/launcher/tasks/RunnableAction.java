package app.launcher.tasks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;

/**
 * An app menu action on one app: kind 0 opens its app info, kind 1 asks to uninstall it.
 */
public final class RunnableAction implements Runnable {
    public final Activity activity;
    public final String packageName;
    public final String className;
    public final UserHandle user;
    public final int kind;

    public RunnableAction(Activity activity, String packageName, String className, UserHandle user, int kind) {
        this.activity = activity;
        this.packageName = packageName;
        this.className = className;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public void run() {
        boolean otherProfile = user != null && !user.equals(Process.myUserHandle());
        try {
            if (kind == 0 && otherProfile) {
                ((LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                        .startAppDetailsActivity(new ComponentName(packageName, className), user, null, null);
            } else if (kind == 0) {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + packageName)));
            } else {
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
                if (otherProfile) intent.putExtra(Intent.EXTRA_USER, user);
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            // No settings or installer screen on this device: the menu just closes.
        }
    }
}
