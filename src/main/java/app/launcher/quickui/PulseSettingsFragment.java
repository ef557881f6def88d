/*
 * Settings page for a pulse effect, with an on/off switch that shows or hides the options, seek
 * bars for size, duration and count, and a preview image. Stored values are read from the app's
 * shared preferences when the view is created. The bars get their listeners only after their
 * initial progress is set, so loading the page writes nothing back. Screen size from onAttach sets
 * the preview's size, margins, corner radius and stroke.
 */
package app.launcher.quickui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

import common.PreviewClickListener;

public class PulseSettingsFragment extends Fragment {
    /**
     * Screen width and height in pixels, from onAttach; every preview dimension is a percentage of
     * these.
     */
    public int screenWidth;
    public int screenHeight;
    public SeekBar countSeekBar;
    public SeekBar durationSeekBar;
    public SeekBar sizeSeekBar;
    public TextView pulseLabel1;
    public TextView pulseLabel2;
    public TextView pulseLabel3;
    public TextView pulseLabel4;
    public Typeface typeface;
    public Switch pulseSwitch;
    public LinearLayout pulseOptions;
    public FragmentActivity activity;
    public ImageView previewView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup layoutContainer, android.os.Bundle savedInstanceState) {
        View view = layoutInflater.inflate(2131493070, layoutContainer, false);

        typeface = AppUtils.getTypeface(activity);
        pulseSwitch = view.findViewById(2131297096);
        pulseOptions = view.findViewById(2131296679);
        pulseLabel1 = view.findViewById(2131296678);
        pulseLabel2 = view.findViewById(2131296676);
        pulseLabel3 = view.findViewById(2131296674);
        pulseLabel4 = view.findViewById(2131296672);
        sizeSeekBar = view.findViewById(2131296677);
        durationSeekBar = view.findViewById(2131296675);
        countSeekBar = view.findViewById(2131296673);
        previewView = view.findViewById(2131296671);
        pulseSwitch.setTypeface(typeface);
        pulseLabel1.setTypeface(typeface);
        pulseLabel2.setTypeface(typeface);
        pulseLabel3.setTypeface(typeface);
        pulseLabel4.setTypeface(typeface);
        // The switch defaults to on when no value is stored, and the options list is visible only
        // while it is on.
        if (MainActivity.getSharedPreferences(activity).getBoolean("pulse_on_off", true)) {
            pulseSwitch.setChecked(true);
            pulseOptions.setVisibility(View.VISIBLE);
        } else {
            pulseOptions.setVisibility(View.GONE);
            pulseSwitch.setChecked(false);
        }
        pulseSwitch.setOnCheckedChangeListener(new PulseSwitchListener(1, this));
        // Size has three steps, 0 to 2; duration runs from 2000 to 10000 and count from 1 to 10.
        // setMin requires API level 26.
        sizeSeekBar.setMax(2);
        durationSeekBar.setMax(10000);
        durationSeekBar.setMin(2000);
        countSeekBar.setMax(10);
        countSeekBar.setMin(1);
        // Size step from the stored scale: 1.5 -> 0, 2.0 -> 1, 2.5 -> 2
        int i = 0;
        // The comparisons are exact, which works because 1.5, 2.0 and 2.5 are exactly
        // representable as floats; any other scale keeps step 0.
        float scale = AppUtils.getDensityScale(activity);
        if (scale == 1.5f) {
            i = 0;
        } else if (scale == 2.0f) {
            i = 1;
        } else if (scale == 2.5f) {
            i = 2;
        }
        sizeSeekBar.setProgress(i);
        // The defaults 5000 and 3 apply when nothing is stored, and setProgress clamps any stored
        // value outside the bar's range.
        durationSeekBar.setProgress(MainActivity.getSharedPreferences(activity).getInt("pulse_duration", 5000));
        countSeekBar.setProgress(MainActivity.getSharedPreferences(activity).getInt("pulse_count", 3));

        sizeSeekBar.setOnSeekBarChangeListener(new PulseSettingsListener(this, 0));
        durationSeekBar.setOnSeekBarChangeListener(new PulseSettingsListener(this, 1));
        countSeekBar.setOnSeekBarChangeListener(new PulseSettingsListener(this, 2));

        updatePreview();
        // The preview is a quarter of the screen width by 5% of its height. On a 1080 x 2400
        // screen that is 270 x 120 px, with a 54 px left margin and 21 px on the other sides,
        // since integer division drops the .6 of 21.6.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 25 / 100, screenHeight * 5 / 100);
        params.setMargins(screenWidth * 5 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
        previewView.setLayoutParams(params);
        previewView.setOnClickListener(new PreviewClickListener(this, 10));
        return view;
    }

    /**
     * Replaces the preview's background with a new rounded, panel-coloured drawable on each call,
     * so a changed panel colour shows after the next call.
     */
    public final void updatePreview() {
        GradientDrawable bg = new GradientDrawable();
        // The corner radius is 2% of the width and the stroke is 1/200 of it, giving 21 px and 5
        // px on a 1080 px screen.
        bg.setCornerRadius(screenWidth * 2 / 100);
        bg.setColor(AppUtils.getPanelColor(activity));
        bg.setStroke(screenWidth / 200, Color.parseColor("#90fbfbfb"));
        previewView.setBackground(bg);
    }
}
