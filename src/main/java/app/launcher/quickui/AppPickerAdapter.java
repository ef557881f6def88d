/*
 * Shows the given apps as picker rows and keeps a filtered view of them for search. filter builds
 * a new visible list from the full one, so clearing the query restores every app. In mode 0 a row
 * tap goes to ModeClickListener 6 with its entry; in mode 1 the row toggles its "package|class"
 * key in the hosting MultiAppPickerActivity's selection, and its checkbox follows. The
 * SectionIndexer methods work on the visible list, where sections are first letters in the order
 * they first occur.
 */
package app.launcher.quickui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ModeClickListener;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

/**
 * App rows of the pickers. Mode 0 returns the tapped app (ModeClickListener 6); mode 1 toggles
 * it in MultiAppPickerActivity.selectedKeys ("package|class"). Sections (first letters) feed the
 * index bar.
 */
public final class AppPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    public final Context context;
    public final Activity activity;
    public final int mode;
    /**
     * Never changed after construction; filter always starts from it.
     */
    private final ArrayList<AppEntry> allApps;
    private ArrayList<AppEntry> apps;

    public AppPickerAdapter(Context context, Activity activity, ArrayList<AppEntry> apps, int mode) {
        this.context = context;
        this.activity = activity;
        this.allApps = apps;
        this.apps = apps;
        this.mode = mode;
    }

    /** Shows the apps whose label contains the text, ignoring case; empty text shows all. */
    public void filter(String text) {
        // The query is trimmed and lower-cased once, so " Cam " finds "Camera"; apps without a
        // label show only for an empty query.
        String query = text.trim().toLowerCase();
        apps = new ArrayList<>();
        for (AppEntry entry : allApps) {
            if (query.isEmpty() || (entry.label != null && entry.label.toLowerCase().contains(query))) {
                apps.add(entry);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.picker_app_row, parent, false);
        ((TextView) row.findViewById(R.id.picker_app_label)).setTypeface(AppUtils.getTypeface(context));
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppEntry entry = apps.get(position);
        View row = holder.itemView;
        AppUtils.loadAppIcon(context, entry.packageName, entry.className, AppUtils.getIconPack(context), row.findViewById(R.id.picker_app_icon), entry.user);
        ((TextView) row.findViewById(R.id.picker_app_label)).setText(entry.label);
        CheckBox check = row.findViewById(R.id.picker_app_check);
        // The checkbox shows only in multi-select mode.
        check.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        if (mode == 0) {
            row.setOnClickListener(new ModeClickListener(this, 6, entry));
            return;
        }
        String key = entry.packageName + "|" + entry.className;
        // Mode 1 requires the hosting activity to be a MultiAppPickerActivity, because the cast
        // throws otherwise.
        MultiAppPickerActivity picker = (MultiAppPickerActivity) activity;
        check.setChecked(picker.selectedKeys.contains(key));
        row.setOnClickListener(v -> {
            // remove returns false when the key was not selected, so one tap adds the key and the
            // next removes it.
            if (!picker.selectedKeys.remove(key)) {
                picker.selectedKeys.add(key);
            }
            check.setChecked(picker.selectedKeys.contains(key));
        });
    }

    @Override
    public Object[] getSections() {
        return letters().toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Sections are recomputed on every call, so indexes follow the current filter; the first
        // row with that letter is returned, or 0 if none has it.
        String letter = letters().get(section);
        for (int i = 0; i < apps.size(); i++) {
            if (letterOf(apps.get(i)).equals(letter)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return letters().indexOf(letterOf(apps.get(position)));
    }

    /**
     * Letters keep first-seen order, not alphabetical order: labels "Maps", "clock", "Mail" give
     * M, C.
     */
    private ArrayList<String> letters() {
        ArrayList<String> letters = new ArrayList<>();
        for (AppEntry entry : apps) {
            if (!letters.contains(letterOf(entry))) {
                letters.add(letterOf(entry));
            }
        }
        return letters;
    }

    private static String letterOf(AppEntry entry) {
        // Unlabelled entries fall under "#"; the others use their first character upper-cased, so
        // "clock" gives "C".
        return entry.label == null || entry.label.isEmpty() ? "#" : entry.label.substring(0, 1).toUpperCase();
    }
}
