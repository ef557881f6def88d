/*
 * Holds a target and a kind; run casts the target to the class that kind expects and calls one
 * method on it, so each pair must be built to match.
 */
package tasks;

import app.launcher.quickui.ThemeChangeReceiver;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.SetWallpaperTask;

/**
 * Deferred page work chosen by kind: 11 closes a SettingsPage, 14 applies the colours a
 * SetWallpaperTask stored to every screen, 28 redraws the search results of a ThemeChangeReceiver.
 */
public final class PageTask implements Runnable {
    public final Object target;
    public final int kind;

    public PageTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
                ((SettingsPage) target).finish();
                break;
            case 14:
                ((SetWallpaperTask) target).activity.applyChangesAll();
                break;
            // Any kind other than 11 and 14 lands here, so the target must then be a
            // ThemeChangeReceiver.
            default:
                ((ThemeChangeReceiver) target).fragment.adapter.notifyDataSetChanged();
                break;
        }
    }
}
