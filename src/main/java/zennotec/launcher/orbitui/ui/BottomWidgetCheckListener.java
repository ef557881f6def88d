/*
 * Radio-group listener for the bottom-widget choice. It saves the selection as both an int and a
 * boolean preference, sends a local "load_top_bottom" broadcast so receivers reload, and then runs
 * a follow-up ActionRunnable 300 ms later.
 */
package zennotec.launcher.orbitui.ui;

import dialogs.StyledDialog;

import android.content.Intent;
import android.os.Handler;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;

public final class BottomWidgetCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsPage settingsPage;
    public final StyledDialog widgetListener;

    public BottomWidgetCheckListener(SettingsPage settingsPage, StyledDialog widgetListener) {
        this.settingsPage = settingsPage;
        this.widgetListener = widgetListener;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than radio2, including -1 when the group is cleared, maps to type
        // 1.
        int widget = (checkedId == R.id.radio2) ? 2 : 1;
        SettingsPage sp = this.settingsPage;
        MainActivity.getSharedPreferences(sp.activity).edit().putInt("bottom_widget_type", widget).apply();
        // The boolean mirrors the int, being true only for type 2. Each write is applied
        // separately.
        MainActivity.getSharedPreferences(sp.activity).edit().putBoolean("use_bottom_widget_two", widget == 2).apply();
        LocalBroadcastManager.getInstance(sp.activity).sendBroadcast(new Intent("load_top_bottom"));
        // new Handler() binds to the looper of the current thread, which for a radio callback is
        // the UI thread.
        new Handler().postDelayed(new ActionRunnable(this, 20), 300);
    }
}
