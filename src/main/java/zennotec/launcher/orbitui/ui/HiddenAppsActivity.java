/*
 * Builds one row per launchable app, each with a label and a switch. The load waits until the list
 * view has been posted, then reads the chosen packages once into the chosen field. Each switch
 * toggle then edits that in-memory list and writes all of it back through saveChosen. The switches
 * and the list stay in step because each switch's tag is its package name.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.orbitui.R;

/**
 * Lists the launchable apps, each with a switch that hides it from the launcher (stored where
 * AppUtils.getHiddenApps reads). Tapping an app's name opens it (PromptClickListener 2).
 */
public class HiddenAppsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    public LinearLayout list;
    /**
     * Loaded in loadHiddenApps and edited by onCheckedChanged, so no switch should fire before the
     * list has loaded.
     */
    public ArrayList<String> chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_apps);
        list = findViewById(R.id.apps_list);
        findViewById(R.id.back_button).setOnClickListener(new FinishClickListener(this, 0));
        // The post puts the load on the view's message queue, so it runs after onCreate returns
        // rather than while the activity is still being created.
        list.post(new ActionRunnable(new HiddenAppsHolder(this), 1));
    }

    /** Fills the list with every launchable app, its switch on when the app is chosen. */
    public void loadHiddenApps() {
        // The stored set is read again on every load, so rows always show the saved state.
        chosen = loadChosen();
        // Clearing first means a second load replaces the rows instead of adding a duplicate of
        // each one.
        list.removeAllViews();
        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Sorts by each app's display name as the package manager resolves it.
        apps.sort(new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo app : apps) {
            String pkg = app.activityInfo.packageName;
            LinearLayout row = new LinearLayout(this);
            row.setPadding(32, 24, 32, 24);
            TextView label = new TextView(this);
            label.setText(app.loadLabel(pm));
            label.setTextColor(0xFFFFFFFF);
            label.setOnClickListener(new PromptClickListener(this, pkg));
            // Width 0 with weight 1 (-2 is WRAP_CONTENT height) makes the label fill the spare
            // width, which pushes the switch to the row's end.
            row.addView(label, new LinearLayout.LayoutParams(0, -2, 1f));
            Switch toggle = new Switch(this);
            // onCheckedChanged reads this tag to learn which package the switch belongs to.
            toggle.setTag(pkg);
            // The checked state is set before the listener is attached, so building the rows never
            // triggers a save.
            toggle.setChecked(chosen.contains(pkg));
            toggle.setOnCheckedChangeListener(this);
            row.addView(toggle);
            list.addView(row);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton row, boolean isChecked) {
        String pkg = (String) row.getTag();
        // Removing first, then adding only when checked, leaves at most one entry added per
        // package. Turning a switch off just drops the package.
        chosen.remove(pkg);
        if (isChecked) {
            chosen.add(pkg);
        }
        // Every toggle writes the whole list, not just the one change.
        saveChosen(chosen);
    }

    /** The packages whose switch is on. */
    protected ArrayList<String> loadChosen() {
        // The result is put into a new ArrayList so the add and remove calls in onCheckedChanged
        // work on a list this activity owns.
        return new ArrayList<>(AppUtils.getHiddenApps(this));
    }

    /** Stores the packages whose switch is on. */
    protected void saveChosen(ArrayList<String> packages) {
        AppUtils.saveHiddenApps(this, packages);
    }
}
