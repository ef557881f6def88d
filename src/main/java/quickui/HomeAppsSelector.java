/*
 * Fragment with a code-built panel for customising the home screen's apps. It shows a title, a
 * button that opens MultiAppPickerActivity and an OK button that asks the hosting MainActivity to
 * close the panel. All views are made in code, stacked vertically and centred over a translucent
 * black background.
 */
package quickui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

/**
 * The "customise home apps" panel MainActivity.redoSelectLayout shows: choose the home screen's
 * apps (MultiAppPickerActivity writes "home_apps_list") or close the panel.
 */
public class HomeAppsSelector extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // The ARGB value has alpha 0xcc, which is 204 of 255 (about 80% opaque black), so the
        // screen behind stays faintly visible.
        box.setBackgroundColor(0xcc000000);
        TextView title = new TextView(requireContext());
        title.setText("Customise your home apps");
        title.setTextColor(Color.WHITE);
        Button choose = new Button(requireContext());
        choose.setText("Choose apps");
        // The panel stays open while the picker runs; only the OK button closes it.
        choose.setOnClickListener(v -> startActivity(new Intent(requireContext(), MultiAppPickerActivity.class)));
        Button done = new Button(requireContext());
        done.setText(android.R.string.ok);
        // The host must be a MainActivity, or this cast throws.
        done.setOnClickListener(v -> ((MainActivity) requireActivity()).closeDiyPanel());
        // The order of these addView calls sets the stacking from top to bottom.
        box.addView(title);
        box.addView(choose);
        box.addView(done);
        return box;
    }
}
