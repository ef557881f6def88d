package zennotec.launcher.orbitui.ui.customs;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The hidden apps list, choosing the locked apps instead: stored comma-joined as "locked_apps". */
public class LockedAppsActivity extends HiddenAppsActivity {
    @Override
    protected ArrayList<String> loadChosen() {
        String saved = MainActivity.getSharedPreferences(this).getString("locked_apps", "");
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    @Override
    protected void saveChosen(ArrayList<String> packages) {
        MainActivity.getSharedPreferences(this).edit().putString("locked_apps", TextUtils.join(",", packages)).apply();
    }
}
