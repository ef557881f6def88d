/*
 * Shows a switch bound to the notification_badge preference, which is off by default, and writes
 * every change straight back.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Turns the unread-notification badges on or off ("notification_badge"). The badges count the
 * notifications MyNotificationService sees, so turning them on without notification access opens
 * the system screen that grants it.
 */
public class UnreadNotificationBadge extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unread_badge);
        Switch toggle = findViewById(R.id.sw);
        toggle.setChecked(MainActivity.getSharedPreferences(this).getBoolean("notification_badge", false));
        // The listener is attached after the first setChecked, so loading the stored value neither
        // rewrites it nor opens settings.
        toggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
        // The preference is saved before the access check. It therefore stays on even if the user
        // leaves the settings screen without granting access. Turning the switch off never opens
        // settings.
        MainActivity.getSharedPreferences(this).edit().putBoolean("notification_badge", isChecked).apply();
        if (isChecked && !NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }
}
