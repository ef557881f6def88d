/*
 * Click handler for quick shortcuts, where the action number picks what to launch: 0 a web search,
 * 1 a web page, 2 a messaging app, 3 the VoiceAssistant activity, 4 the dialer, and any other
 * value the camera. Every branch calls closeLauncher first. Most branches then ask the package
 * manager whether an activity can handle the intent before starting it, and try a second intent
 * where one is given. When nothing resolves, the launcher is still closed and no activity starts.
 */
package app.launcher.quickui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class ShortcutClickListener implements View.OnClickListener {
    public final int action;
    public final ShortcutsFragment fragment;

    public ShortcutClickListener(ShortcutsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public void onClick(View view) {
        ShortcutsFragment shortcutsFragment = this.fragment;
        switch (this.action) {
            case 0:
                AppUtils.closeLauncher(shortcutsFragment.activity);
                // Only this branch catches exceptions, because its fallback view intent starts
                // without a resolve check; an ActivityNotFoundException from it is printed and the
                // click ends.
                try {
                    Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                    if (intent.resolveActivity(shortcutsFragment.activity.getPackageManager()) != null) {
                        shortcutsFragment.startActivity(intent);
                        return;
                    } else {
                        shortcutsFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com")));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                AppUtils.closeLauncher(shortcutsFragment.activity);
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
                if (intent2.resolveActivity(shortcutsFragment.activity.getPackageManager()) != null) {
                    shortcutsFragment.startActivity(intent2);
                    return;
                }
                return;
            case 2:
                AppUtils.closeLauncher(shortcutsFragment.activity);
                // The APP_MESSAGING category with the main action picks the default messaging app.
                Intent intent3 = new Intent("android.intent.action.MAIN");
                intent3.addCategory("android.intent.category.APP_MESSAGING");
                if (intent3.resolveActivity(shortcutsFragment.activity.getPackageManager()) != null) {
                    shortcutsFragment.startActivity(intent3);
                    return;
                }
                // Fall back to the legacy SMS type
                intent3 = new Intent("android.intent.action.MAIN");
                intent3.setType("vnd.android-dir/mms-sms");
                if (intent3.resolveActivity(shortcutsFragment.activity.getPackageManager()) != null) {
                    shortcutsFragment.startActivity(intent3);
                    return;
                }
                return;
            case 3:
                AppUtils.closeLauncher(shortcutsFragment.activity);
                // The flag is cleared before an explicit intent to the VoiceAssistant class
                // starts, and this intent gets no resolve check.
                HomeFragment.setVoiceAssistant(false);
                shortcutsFragment.startActivity(new Intent(shortcutsFragment.activity, VoiceAssistant.class));
                return;
            case 4:
                AppUtils.closeLauncher(shortcutsFragment.activity);
                // DIAL opens the dialer with no number filled in; nothing starts if no dialer is
                // installed.
                Intent intent4 = new Intent("android.intent.action.DIAL");
                if (intent4.resolveActivity(shortcutsFragment.activity.getPackageManager()) != null) {
                    shortcutsFragment.startActivity(intent4);
                    return;
                }
                return;
            default:
                AppUtils.closeLauncher(shortcutsFragment.activity);
                // STILL_IMAGE_CAMERA is tried first and IMAGE_CAPTURE only if it does not resolve.
                // Both start with startActivity, so no captured image comes back here.
                Intent intent5 = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                if (intent5.resolveActivity(shortcutsFragment.activity.getPackageManager()) != null) {
                    shortcutsFragment.startActivity(intent5);
                    return;
                } else {
                    intent5 = new Intent("android.media.action.IMAGE_CAPTURE");
                    if (intent5.resolveActivity(shortcutsFragment.activity.getPackageManager()) != null) {
                        shortcutsFragment.startActivity(intent5);
                        return;
                    }
                    return;
                }
        }
    }
}
