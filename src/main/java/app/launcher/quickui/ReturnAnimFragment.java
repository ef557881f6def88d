/*
 * Settings screen with six radio buttons for the return animation. It checks the button that
 * matches the stored which_return_anim value and passes later changes to a CheckedChangeListener
 * in mode 2 along with this fragment. onAttach has to run before onCreateView because the host it
 * stores supplies the typeface and the preferences.
 */
package app.launcher.quickui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public class ReturnAnimFragment extends Fragment {
    public FragmentActivity host;
    public RadioGroup returnAnimGroup;
    public RadioButton anim0Button;
    public RadioButton anim1Button;
    public RadioButton anim2Button;
    public RadioButton anim3Button;
    public RadioButton anim4Button;
    public Typeface typeface;
    public RadioButton anim5Button;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context is cast to FragmentActivity, so any other kind of context throws
        // ClassCastException here.
        host = (FragmentActivity) context;
        int screenWidth = host.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = host.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.settings_fragment_return_anim, container, false);
        typeface = AppUtils.getTypeface(host);

        returnAnimGroup = parent.findViewById(R.id.app_orientation);
        anim1Button = parent.findViewById(R.id.radioButton);
        anim2Button = parent.findViewById(R.id.radioButton2);
        anim3Button = parent.findViewById(R.id.radioButton3);
        anim4Button = parent.findViewById(R.id.radioButton4);
        anim5Button = parent.findViewById(R.id.radioButton5);

        anim0Button = parent.findViewById(R.id.app_orientation1);

        TextView heading = parent.findViewById(R.id.return_anim_heading);
        heading.setTypeface(typeface);

        anim1Button.setTypeface(typeface);
        anim2Button.setTypeface(typeface);
        anim3Button.setTypeface(typeface);
        anim4Button.setTypeface(typeface);
        anim5Button.setTypeface(typeface);
        anim0Button.setTypeface(typeface);

        // The default 1 checks anim1Button when nothing is stored. A value outside 0 to 5 leaves
        // every button unchecked.
        int i = MainActivity.getSharedPreferences(host).getInt("which_return_anim", 1);
        if (i == 0) anim0Button.setChecked(true);
        else if (i == 1) anim1Button.setChecked(true);
        else if (i == 2) anim2Button.setChecked(true);
        else if (i == 3) anim3Button.setChecked(true);
        else if (i == 4) anim4Button.setChecked(true);
        else if (i == 5) anim5Button.setChecked(true);

        // The listener is attached after the initial check, so restoring the saved value does not
        // trigger it.
        returnAnimGroup.setOnCheckedChangeListener(new CheckedChangeListener(2,this));
        return parent;
    }
}
