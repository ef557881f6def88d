/*
 * Fragment that shows a vertical list with one text row for each intent in its intents list. Each
 * row is labelled with the activity that intent resolves to, and a tap goes to ModeClickListener 7
 * with that intent.
 */
package screens;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.ModeClickListener;

/** A list of launch rows, one per intent, each labelled by the activity it resolves to; a tap ticks and starts it (ModeClickListener 7). */
public class LaunchFragment extends Fragment {
    /**
     * Intents must be added before the view is created; rows are built only in onCreateView.
     */
    public final ArrayList<Intent> intents = new ArrayList<>();
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = requireContext();
        PackageManager pm = context.getPackageManager();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (Intent intent : intents) {
            // resolveActivity returns null when no activity handles the intent, and the row then
            // shows the intent's URI form instead.
            ResolveInfo info = pm.resolveActivity(intent, 0);
            TextView row = new TextView(context);
            row.setText(info != null ? info.loadLabel(pm) : intent.toUri(0));
            row.setTextColor(0xFFFFFFFF);
            // The padding values are raw pixels, not density-independent units.
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(new ModeClickListener(this, 7, intent));
            list.addView(row);
        }
        return list;
    }
}
