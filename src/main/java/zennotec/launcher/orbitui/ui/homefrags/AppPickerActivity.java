/*
 * Lists the launcher's apps, minus two internal shortcut entries, in a vertical fast-scroll list
 * for picking. The list is copied from the shared AppRegistry.appList when the screen opens. If
 * that list is not ready yet, the screen shows a short message and closes. Row handling goes to
 * AppPickerAdapter (mode 0), the back button to ClickActionListener and search typing to
 * SearchTextWatcher, and each of them is given this activity.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import fastscroll.IndexedRecyclerView;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.ClickActionListener;

import app.launcher.quickui.AppPickerAdapter;
import app.launcher.quickui.AppRegistry;

import search.SearchTextWatcher;

import java.util.ArrayList;

public class AppPickerActivity extends AppCompatActivity {
        public AppPickerActivity activity;
        public IndexedRecyclerView recyclerView;
        public AppPickerAdapter adapter;

    public ArrayList<AppEntry> apps;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_edit_app_picker);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        activity = this;

        recyclerView = findViewById(R.id.recycler_view);
        EditText searchBox = findViewById(R.id.search_box);
        TextView title = findViewById(R.id.select_title);
        title.setTypeface(AppUtils.getTypeface(activity));

        ImageView backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new ClickActionListener(this, 14));

        // appList is read without waiting, and null means it has not been filled yet, so nothing
        // is listed and the activity finishes instead.
        if (AppRegistry.appList != null){
            apps = new ArrayList<>();

            for (AppEntry entry : AppRegistry.appList){
                // The comparison ignores case, so "ORBIT_DIY_SHORTCUT" is dropped too, and every
                // other entry is kept in registry order.
                if (!entry.packageName.equalsIgnoreCase("orbit_settings_shortcut") &&
                        !entry.packageName.equalsIgnoreCase("orbit_diy_shortcut")){
                    apps.add(entry);
                }
            }

            // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the first app at the
            // top instead of reversing the list.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));

            adapter = new AppPickerAdapter(this,activity,apps,0);
            recyclerView.setAdapter(adapter);

            recyclerView.setIndexTextSize(12);
            recyclerView.setIndexBarColor("#00000000");
            recyclerView.setIndexBarTextColor("#FFFFFF");
            recyclerView.setIndexBarStrokeVisibility(false);
        }else {
            Toast.makeText(activity, "Apps logic initializing, please wait...", Toast.LENGTH_SHORT).show();
            finish();
        }


        searchBox.addTextChangedListener(new SearchTextWatcher(this,4));
    }

}
