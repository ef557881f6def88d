/*
 * Builds its list once in onCreate by asking the package manager for every activity that handles
 * ACTION_CREATE_SHORTCUT, then shows those activities alphabetically through a PickerAdapter. A
 * tapped row is handled by the adapter's listener. This activity only waits in onActivityResult
 * for the started activity to answer, and on success it passes the result Intent back unchanged
 * and finishes.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ClickActionListener;

/**
 * Lists the apps' CREATE_SHORTCUT activities; the one tapped is started for result (code 1001)
 * and its shortcut is handed back to this screen's caller.
 */
public class ShortcutPickerActivity extends AppCompatActivity {
    public static final int requestCode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortcut_picker);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        PackageManager pm = getPackageManager();
        ArrayList<ShortcutEntry> entries = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0)) {
            entries.add(new ShortcutEntry(String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName,
                    info.activityInfo.name, info.loadIcon(pm)));
        }
        // The sort ignores case, so "bookmark" comes before "Contacts" instead of after it.
        entries.sort((a, b) -> a.label.compareToIgnoreCase(b.label));
        RecyclerView list = findViewById(R.id.shortcut_picker_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new PickerAdapter(this, entries));
        findViewById(R.id.shortcut_picker_close).setOnClickListener(new ClickActionListener(this, 5));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the static field, hence the qualified name. A cancelled or failed
        // result leaves the picker open so the user can choose again.
        if (requestCode == ShortcutPickerActivity.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
