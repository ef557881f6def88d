package com.bumptech.glide;

import android.app.Activity;
import android.app.ActivityOptions;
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

import zennotec.launcher.orbitui.ui.SettingsPage;

/**
 * The launcher's own app start: the entry's activity for its profile, growing out of the tapped
 * view; the launcher's settings entry opens SettingsPage.
 */
public final class e_2 {
    private e_2() {
    }

    /** Starts cls of pkg for user (null = this profile), animated from view when given. */
    public static void g(Activity activity, String pkg, String cls, UserHandle user, View view) {
        if (activity == null) return;
        if ("orbit_settings_shortcut".equals(pkg)) {
            activity.startActivity(new Intent(activity, SettingsPage.class));
            return;
        }
        ComponentName component = new ComponentName(pkg, cls);
        Rect bounds = null;
        android.os.Bundle options = null;
        if (view != null) {
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            bounds = new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
            options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        }
        try {
            if (user != null && !user.equals(Process.myUserHandle())) {
                ((LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                        .startMainActivity(component, user, bounds, options);
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(component)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setSourceBounds(bounds);
                activity.startActivity(intent, options);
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
                if (String.valueOf(handle).equals(text)) return handle;
            }
        }
        return Process.myUserHandle();
    }
}
