/*
 * Builds a panel with power, lock and notification icons, a title, an arc seek bar and seven
 * shortcut icons, and wires each icon to a shared click or long-click listener whose integer mode
 * selects the action. The hosting activity is captured in onAttach and the audio manager in
 * onCreate, so both exist before onCreateView and before any handler runs. Static helpers open a
 * settings section when policy access is granted and a general settings page otherwise. Ringer and
 * do-not-disturb actions first close any open popup. When no popup is open they require
 * notification policy access and show a permission dialog if it is missing. The title, seek bar
 * and three status icons are static fields, so they always point at the most recently created
 * view.
 */
package app.launcher.quickui;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.DialogButtonListener;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

import dialogs.StyledDialog;
import settings.SettingsOpener;

public class PowerShortcutsFragment extends Fragment {
    public static ImageView lockIcon;
    public static ImageView notificationIcon;
    public static ImageView powerIcon;
    public static ArcSeekBar arcSeekBar;
    public static TextView titleText;
    /**
     * Set in onCreate and null before it, so setRingerMode depends on onCreate having run.
     */
    public AudioManager audioManager;
    public FragmentActivity activity;
    public Typeface typeface;
    public ImageView shortcutIcon1;
    public ImageView shortcutIcon2;
    public ImageView shortcutIcon3;
    public ImageView shortcutIcon4;
    public ImageView shortcutIcon5;
    public ImageView shortcutIcon6;
    public ImageView shortcutIcon7;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        int num1 = getResources().getDisplayMetrics().widthPixels;
        int num2 = getResources().getDisplayMetrics().heightPixels;
        // The host must be a FragmentActivity; for any other context the cast throws
        // ClassCastException.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Relies on onAttach, which the fragment lifecycle runs before onCreate, having already
        // set activity.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup layoutContainer, Bundle state) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(2131492915, layoutContainer, false);
        typeface = AppUtils.getTypeface(activity);
        titleText = view.findViewById(2131297176);
        arcSeekBar = view.findViewById(2131297175);
        ConstraintLayout constraintLayout1 = view.findViewById(2131297177);
        ImageView imageView1 = view.findViewById(2131296612);
        ImageView imageView2 = view.findViewById(2131296613);
        ImageView imageView3 = view.findViewById(2131296614);
        powerIcon = view.findViewById(2131297277);
        lockIcon = view.findViewById(2131297473);
        notificationIcon = view.findViewById(2131297493);
        ConstraintLayout constraintLayout2 = view.findViewById(2131296311);
        shortcutIcon1 = view.findViewById(2131296609);
        shortcutIcon3 = view.findViewById(2131296610);
        shortcutIcon2 = view.findViewById(2131296611);
        shortcutIcon4 = view.findViewById(2131296985);
        shortcutIcon5 = view.findViewById(2131297071);
        shortcutIcon6 = view.findViewById(2131296875);
        shortcutIcon7 = view.findViewById(2131296807);
        titleText.setTypeface(typeface);
        arcSeekBar.setProgressColor(AppUtils.getAccentColor(activity));
        // The power, notification and lock icons take click modes 4, 5 and 6. Their long-click
        // modes are 0, 1 and 2 for power, lock and notification, because the two listener classes
        // number their modes independently.
        powerIcon.setOnClickListener(new PowerShortcutClickListener(this, 4));
        notificationIcon.setOnClickListener(new PowerShortcutClickListener(this, 5));
        lockIcon.setOnClickListener(new PowerShortcutClickListener(this, 6));
        powerIcon.setOnLongClickListener(new PowerShortcutLongClickListener(this, 0));
        lockIcon.setOnLongClickListener(new PowerShortcutLongClickListener(this, 1));
        notificationIcon.setOnLongClickListener(new PowerShortcutLongClickListener(this, 2));
        // The seven shortcut icons take click modes 7, 8, 9 and 0 to 3, so the same number means a
        // different action here than on the long-click listener.
        shortcutIcon2.setOnClickListener(new PowerShortcutClickListener(this, 7));
        shortcutIcon3.setOnClickListener(new PowerShortcutClickListener(this, 8));
        shortcutIcon1.setOnClickListener(new PowerShortcutClickListener(this, 9));
        shortcutIcon5.setOnClickListener(new PowerShortcutClickListener(this, 0));
        shortcutIcon4.setOnClickListener(new PowerShortcutClickListener(this, 1));
        shortcutIcon6.setOnClickListener(new PowerShortcutClickListener(this, 2));
        shortcutIcon7.setOnClickListener(new PowerShortcutClickListener(this, 3));
        return view;
    }

    /**
     * The power section opens only with policy access. Otherwise the general settings page opens,
     * and nothing opens when getActivity() returns null.
     */
    public static void launchPowerSettings(PowerShortcutsFragment fragment) {
        // The access check uses the activity stored in onAttach, which this fragment never clears,
        // while the fallback uses getActivity().
        if (AppUtils.hasPolicyAccess(fragment.activity)) {
            SettingsOpener.openSection(fragment.activity, "power");
        } else if (fragment.getActivity() != null) {
            AppUtils.openSettingsPage(fragment.getActivity());
        }
    }

    /**
     * Same pattern as launchPowerSettings, but opens the notification section.
     */
    public static void launchNotificationSettings(PowerShortcutsFragment fragment) {
        if (AppUtils.hasPolicyAccess(fragment.activity)) {
            SettingsOpener.openSection(fragment.activity, "notification");
        } else if (fragment.getActivity() != null) {
            AppUtils.openSettingsPage(fragment.getActivity());
        }
    }

    /**
     * Same pattern again, but opens the lock section.
     */
    public static void launchLockSettings(PowerShortcutsFragment fragment) {
        if (AppUtils.hasPolicyAccess(fragment.activity)) {
            SettingsOpener.openSection(fragment.activity, "lock");
        } else if (fragment.getActivity() != null) {
            AppUtils.openSettingsPage(fragment.getActivity());
        }
    }

    // An open popup is only closed; changing the ringer mode needs notification policy access
    public final void setRingerMode(String str) {
        PopupWindow popupWindow = zennotec.launcher.orbitui.ui.customs.PopupHelper.popup;
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (!((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
                showDndPermissionDialog();
            } else if (str.equalsIgnoreCase("Silent")) {
                audioManager.setRingerMode(0);
            } else if (str.equalsIgnoreCase("Vibrate")) {
                audioManager.setRingerMode(1);
            } else if (str.equalsIgnoreCase("Normal")) {
                audioManager.setRingerMode(2);
            }
        } else zennotec.launcher.orbitui.ui.customs.PopupHelper.popup.dismiss();
    }

    /**
     * Uses the same gate as setRingerMode: an open popup is dismissed instead, missing policy
     * access brings up the permission dialog, and only when access is granted does a long toast
     * appear.
     */
    public final void showDndStatus() {
        PopupWindow popupWindow = zennotec.launcher.orbitui.ui.customs.PopupHelper.popup;
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (!((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
                showDndPermissionDialog();
                return;
            }
            Toast.makeText(activity, getString(2131820794), Toast.LENGTH_LONG).show();
            return;
        }
        zennotec.launcher.orbitui.ui.customs.PopupHelper.popup.dismiss();
    }

    /**
     * Builds the permission dialog from a layout and applies the panel typeface to its three texts
     * along with the themed backgrounds. The third text acts as the button and gets a
     * DialogButtonListener in mode 3 that holds this fragment and the dialog.
     */
    public final void showDndPermissionDialog() {
        StyledDialog styledDialog = new StyledDialog(activity);
        styledDialog.setContentView(2131492971);
        styledDialog.show();
        ((ConstraintLayout) styledDialog.findViewById(2131297182)).setBackground(AppUtils.getDialogBackground(activity, 0, false));
        TextView textView1 = styledDialog.findViewById(2131296768);
        TextView textView2 = styledDialog.findViewById(2131296618);
        TextView textView3 = styledDialog.findViewById(2131297055);
        textView1.setTypeface(typeface);
        textView2.setTypeface(typeface);
        textView3.setTypeface(typeface);
        textView3.setBackground(AppUtils.getButtonBackground(activity));
        textView3.setOnClickListener(new DialogButtonListener(this, 3, styledDialog));
    }
}
