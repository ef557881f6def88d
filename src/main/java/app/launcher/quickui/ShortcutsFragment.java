package app.launcher.quickui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

/**
 * The home screen's shortcut bar: web search, browser, messaging, voice assistant, dialer and
 * camera (ShortcutClickListener actions 0-5); a long press opens the item's menu.
 */
public class ShortcutsFragment extends Fragment {
    public static ShortcutsFragment instance;
    private static final int[] ICONS = {android.R.drawable.ic_menu_search, android.R.drawable.ic_menu_compass,
            android.R.drawable.ic_dialog_email, android.R.drawable.ic_btn_speak_now, android.R.drawable.ic_menu_call,
            android.R.drawable.ic_menu_camera};
    public FragmentActivity activity;
    private LinearLayout bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        instance = this;
        activity = requireActivity();
        bar = new LinearLayout(activity);
        for (int i = 0; i < ICONS.length; i++) {
            ImageView item = new ImageView(activity);
            item.setImageResource(ICONS[i]);
            item.setOnClickListener(new ShortcutClickListener(this, i));
            item.setOnLongClickListener(new ItemLongClickListener(this, i, 0));
            item.setOnTouchListener(new TouchFeedbackListener(0));
            bar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return bar;
    }

    /** Menu of the item at position: "App info" of the app that handles that shortcut. */
    public void showItemMenu(int position) {
        // The intents in the order ShortcutClickListener tries them; the first that resolves names the app.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
        Intent[] intents = position == 0 ? new Intent[] {new Intent(Intent.ACTION_WEB_SEARCH), web}
                : position == 1 ? new Intent[] {web}
                : position == 2 ? new Intent[] {new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING),
                        new Intent(Intent.ACTION_MAIN).setType("vnd.android-dir/mms-sms")}
                : position == 3 ? new Intent[] {new Intent(activity, VoiceAssistant.class)}
                : position == 4 ? new Intent[] {new Intent(Intent.ACTION_DIAL)}
                : new Intent[] {new Intent("android.media.action.STILL_IMAGE_CAMERA"), new Intent("android.media.action.IMAGE_CAPTURE")};
        String resolved = activity.getPackageName();
        for (Intent intent : intents) {
            ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                resolved = info.activityInfo.packageName;
                break;
            }
        }
        String pkg = resolved;
        PopupMenu menu = new PopupMenu(activity, bar.getChildAt(position));
        menu.getMenu().add("App info");
        menu.setOnMenuItemClickListener(item -> {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));
            return true;
        });
        menu.show();
    }
}
