/*
 * Settings screen that builds one radio button for each name in
 * MainActivity.homeSlidingEffectsName. It checks the button matching the stored homesliding value
 * and reports changes through a CheckedChangeListener in mode 1. onAttach must run first, since it
 * sets host and screenWidth, which onCreateView uses.
 */
package app.launcher.quickui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public class SlidingEffectFragment extends Fragment {

    public FragmentActivity host;
    public Typeface typeface;

    public LinearLayout effectsContainer;

    public int screenWidth;

    public SharedPreferences prefs;
    /**
     * The editor is created once here and kept on the fragment.
     */
    public SharedPreferences.Editor prefsEditor;
    public String currentEffect = "";

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        host = (FragmentActivity) context;
        screenWidth = host.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = host.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.settings_fragment_slide_effect, container, false);
        prefs = host.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // ZoomOutTransformer is used when nothing is stored, and the match below ignores case.
        currentEffect = prefs.getString("homesliding", "ZoomOutTransformer");

        typeface = AppUtils.getTypeface(host);

        effectsContainer = parent.findViewById(R.id.effects_container);
        TextView heading = parent.findViewById(R.id.heading);
        heading.setTypeface(typeface);

        RadioGroup radioGroup = new RadioGroup(host);
        effectsContainer.addView(radioGroup);

        for (int i = 0; i < MainActivity.homeSlidingEffectsName.length; i++) {
            RadioButton rb = new RadioButton(host);
            rb.setText(MainActivity.homeSlidingEffectsName[i]);
            radioGroup.addView(rb);

            // Each button's id equals its array index, so the checked id is an index into
            // homeSlidingEffectsName.
            rb.setId(i);

            // Padding is 3% of screen width, for example 32 px at 1080.
            int margin = (screenWidth * 3) / 100;
            rb.setPadding(margin, margin, margin,margin);
            rb.setTypeface(typeface);
            rb.setTextColor(Color.WHITE);
            rb.setTextSize(15);
            rb.setTypeface(typeface);

            if (MainActivity.homeSlidingEffectsName[i].equalsIgnoreCase(currentEffect)) {
                rb.setChecked(true);
            }

            // A stored empty value checks DefaultTransformer. This branch is reached only when an
            // empty string was saved, because the default read above is not empty.
            if (currentEffect.equalsIgnoreCase("") && MainActivity.homeSlidingEffectsName[i]
                    .equalsIgnoreCase("DefaultTransformer")) {
                rb.setChecked(true);
            }
        }

        // The listener is attached after the loop, so the initial checks do not trigger it.
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(1,this));
        return parent;
    }
}
