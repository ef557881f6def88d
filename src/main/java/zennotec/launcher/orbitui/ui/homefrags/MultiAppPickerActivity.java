/*
 * Lists the launcher's apps, minus two internal shortcut entries, for choosing several at once,
 * and marks those already placed on the home screen. On open it copies AppRegistry.appList and
 * reads the saved home list from the default SharedPreferences. Each app item in that list becomes
 * a key stored in both selectedKeys and originalKeys, and this happens before the adapter (mode 1)
 * is created with this activity. Back, save and search input go to AppPickerClickListener and
 * SearchTextWatcher with this activity. If appList is still null, the screen shows a message and
 * closes.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import fastscroll.IndexedRecyclerView;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;

import app.launcher.quickui.AppPickerAdapter;
import app.launcher.quickui.AppPickerClickListener;
import app.launcher.quickui.AppRegistry;

import search.SearchTextWatcher;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

public class MultiAppPickerActivity extends AppCompatActivity {
    public MultiAppPickerActivity activity;
    public IndexedRecyclerView recyclerView;
    public AppPickerAdapter adapter;
    public TextView saveButton;

    public ArrayList<AppEntry> apps;

    /**
     * Keys have the form field1|field2 taken from a saved app item, and because this is a set, a
     * repeated item adds only one key.
     */
    public final HashSet<String> selectedKeys = new HashSet<>();
    /**
     * It is seeded with the same keys as selectedKeys and is not touched again in onCreate, so it
     * keeps the home screen state as loaded.
     */
    public final HashSet<String> originalKeys = new HashSet<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_edit_multi_app_picker);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        activity = this;

        recyclerView = findViewById(R.id.recycler_view);
        EditText searchBox = findViewById(R.id.search_box);
        TextView title = findViewById(R.id.select_title);
        saveButton = findViewById(R.id.save_button);
        ImageView backButton = findViewById(R.id.back_button);

        title.setTypeface(AppUtils.getTypeface(activity));
        saveButton.setTypeface(AppUtils.getTypeface(activity));
        backButton.setOnClickListener(new AppPickerClickListener(this,0));

        if (AppRegistry.appList != null){
            apps = new ArrayList<>();

            for (AppEntry entry : AppRegistry.appList){
                if (!entry.packageName.equalsIgnoreCase("orbit_settings_shortcut") &&
                        !entry.packageName.equalsIgnoreCase("orbit_diy_shortcut")){
                    apps.add(entry);
                }
            }

            // Read the apps currently placed on the home screen
            MultiAppPickerActivity context = activity;
            SharedPreferences preferences;
            // activity was set to this above, so the default preferences are always read here.
            if (context != null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(context);
                preferences.edit();
            } else {
                preferences = null;
            }
            ArrayList<String> tempApps;
            if (preferences != null) {
                tempApps = new ArrayList<>();
                // The sentinel default marks that nothing was ever saved. matches treats it as a
                // regex, but since it has no special characters it only matches that exact string.
                String saved = preferences.getString("home_apps_list", "NOPREFSAVED");
                if (saved.matches("NOPREFSAVED")) {
                    tempApps = new ArrayList<>();
                } else {
                    try {
                        JSONArray array = new JSONArray(saved);
                        for (int i = 0; i < array.length(); i++) {
                            tempApps.add(array.getString(i));
                        }
                    } catch (JSONException e) {
                        // A malformed array resets the list to empty, dropping any items read
                        // before the error, so no app starts marked.
                        tempApps = new ArrayList<>();
                    }
                }
            } else {
                tempApps = new ArrayList<>();
            }

            for (String app : tempApps) {
                // Items without this prefix add no key.
                if (app.startsWith("TAG_APP")) {
                    // For example, "TAG_APP//a//b" splits into "TAG_APP", "a" and "b" and gives
                    // the key "a|b". Fields after the third are ignored, and items with fewer than
                    // three parts are skipped.
                    String[] appData = app.split("//");
                    if (appData.length >= 3) {
                        String key = appData[1] + "|" + appData[2];
                        selectedKeys.add(key);
                        originalKeys.add(key);
                    }
                }
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));

            adapter = new AppPickerAdapter(this,activity,apps,1);
            recyclerView.setAdapter(adapter);

            recyclerView.setIndexTextSize(12);
            recyclerView.setIndexBarColor("#00000000");
            recyclerView.setIndexBarTextColor("#FFFFFF");
            recyclerView.setIndexBarStrokeVisibility(false);
        }else {
            Toast.makeText(activity, "Apps logic initializing, please wait...", Toast.LENGTH_SHORT).show();
            finish();
        }


        searchBox.addTextChangedListener(new SearchTextWatcher(this,7));


        saveButton.setOnClickListener(new AppPickerClickListener(this,1));
    }
}
