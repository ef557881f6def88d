/*
 * Shows two icon sets, built from IconRegistry.systemIcons and IconRegistry.customIcons, in a
 * four-column grid with two tabs to switch between them and a search box to narrow the shown set.
 * Both lists are filled once in onCreate, and afterwards only the adapter's items change. Tab
 * clicks reach selectTab through IconPickerClickListener and search input reaches filter through
 * SearchTextWatcher. selectTab stores the active list and calls filter, which rebuilds
 * adapter.items from that list and the current text.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import search.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.launcher.quickui.IconEntry;
import app.launcher.quickui.IconPickerAdapter;
import app.launcher.quickui.IconPickerClickListener;

import icons.IconRegistry;

public class IconPickerActivity extends AppCompatActivity {

    public EditText searchBox;
    public IconPickerAdapter adapter;

    public TextView leftTab, rightTab;
    public boolean showFirstList = true;

    public final ArrayList<IconEntry> firstList = new ArrayList<>();
    public final ArrayList<IconEntry> secondList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_edit_icon_picker);

        for (Map.Entry<String, String> entry : IconRegistry.systemIcons.entrySet()) {
            // The map key and value become the entry's first two values, and the flag is true for
            // entries from systemIcons and false for those from customIcons.
            firstList.add(new IconEntry(entry.getKey(), entry.getValue(),true));
        }
        for (Map.Entry<String, String> entry : IconRegistry.customIcons.entrySet()) {
            secondList.add(new IconEntry(entry.getKey(), entry.getValue(),false));
        }

        // Setup RecyclerView
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        adapter = new IconPickerAdapter(this);
        recyclerView.setAdapter(adapter);

        searchBox = findViewById(R.id.icon_search_box);

        // Tab views
        leftTab = findViewById(R.id.tab_first);
        rightTab = findViewById(R.id.tab_second);

        View backButton = findViewById(R.id.icon_picker_back);
        backButton.setOnClickListener(new IconPickerClickListener(this,0));

        leftTab.setOnClickListener(new IconPickerClickListener(this,1));
        rightTab.setOnClickListener(new IconPickerClickListener(this,2));

        // Listen for search input
        searchBox.addTextChangedListener(new SearchTextWatcher(this, 6));

        // Initial state: Show first list
        selectTab(true);

    }

    public final void filter(String text) {
        List<IconEntry> sourceList = showFirstList ? firstList : secondList;
        ArrayList<IconEntry> filteredList = new ArrayList<>();
        // An empty query copies the whole active list, so switching tabs with no text shows every
        // icon of that set.
        if (text.isEmpty()) {
            filteredList.addAll(sourceList);
        } else {
            // Only the query is lowercased, and names are compared as stored, so typing "Cam"
            // looks for "cam" inside each name.
            String lowerCaseText = text.toLowerCase();
            for (IconEntry item : sourceList) {
                if (item.name.contains(lowerCaseText)) {
                    filteredList.add(item);
                }
            }
        }
        // Update the adapter with filtered list
        adapter.items = filteredList;
        // A fresh list replaces adapter.items, so filtering never changes firstList or secondList,
        // and notifyDataSetChanged redraws the whole grid.
        adapter.notifyDataSetChanged();
    }


    /**
     * This must run only after leftTab, rightTab, searchBox and adapter are set, since it uses all
     * of them, which is why onCreate calls it last.
     */
    public final void selectTab(boolean showFirst) {
        showFirstList = showFirst;

        leftTab.setSelected(showFirst);
        // 0xFFFFFFFF is opaque white and 0x80FFFFFF is white at about half alpha, so the inactive
        // tab is dimmed.
        leftTab.setTextColor(showFirst ? 0xFFFFFFFF : 0x80FFFFFF);

        rightTab.setSelected(!showFirst);
        rightTab.setTextColor(!showFirst ? 0xFFFFFFFF : 0x80FFFFFF);

        // Re-filter current list based on existing search text
        filter(searchBox.getText().toString());
    }

}
