/*
 * launch first checks the launcher's two reserved package names and handles them inside the app.
 * Otherwise it builds the component and the tapped view's screen bounds and starts it, through
 * LauncherApps when the entry belongs to another profile and through a launcher intent otherwise.
 * user turns a stored profile string back into a UserHandle, so a saved recent opens in the right
 * profile.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;


/**
 * The launcher's own app start: the entry's activity for its profile (LauncherApps for another
 * profile), from the tapped view's bounds; the launcher's own settings and DIY entries open
 * SettingsPage and the DIY panel.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    /** Starts cls of pkg for user (null = this profile); view (may be null) gives the source bounds. */
    public static void launch(Activity activity, String pkg, String cls, UserHandle user, View view) {
        // Without an activity there is nothing to start from, so the call does nothing.
        if (activity == null) return;
        if ("orbit_settings_shortcut".equals(pkg)) {
            activity.startActivity(new Intent(activity, SettingsPage.class));
            return;
        }
        // The DIY entry is handled here only from MainActivity; from any other activity it falls
        // through to the ordinary component start below.
        if ("orbit_diy_shortcut".equals(pkg) && activity instanceof MainActivity) {
            // The DIY panel opens on the home pager, so the drawer (if open) closes first.
            ((MainActivity) activity).getSupportFragmentManager().popBackStack("app_drawer", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            new MainActionRunnable((MainActivity) activity, 2).run();
            return;
        }
        ComponentName component = new ComponentName(pkg, cls);
        Rect bounds = null;
        if (view != null) {
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            // Bounds are in screen coordinates: a 200x200 view at (100, 500) gives Rect(100, 500,
            // 300, 700), which is passed as the start's source bounds.
            bounds = new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
        }
        try {
            // A null user, or this process's own profile, takes the plain intent path; only
            // another profile goes through LauncherApps.
            if (user != null && !user.equals(Process.myUserHandle())) {
                ((LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                        .startMainActivity(component, user, bounds, null);
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(component)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setSourceBounds(bounds);
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, "App not found", Toast.LENGTH_SHORT).show();
        }
    }

    /** The profile whose String form is text (as stored with recents), else this profile. */
    public static UserHandle user(Context context, String text) {
        UserManager manager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (manager != null) {
            for (UserHandle handle : manager.getUserProfiles()) {
                // Matches on UserHandle's toString form, the same text stored with recents. An
                // unknown or null text falls back to this profile.
                if (String.valueOf(handle).equals(text)) return handle;
            }
        }
        return Process.myUserHandle();
    }
}
