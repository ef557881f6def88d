/*
 * Inflates the DIY panel layout and wires its three option rows to WallpaperClickListener with
 * modes 0, 1 and 2. Its close button calls the host MainActivity's closeDiyPanel.
 */
package app.launcher.quickui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The DIY panel beside the shrunken home pager: wallpapers, live wallpapers and icon packs.
 */
public class DiyFragment extends Fragment {
    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the close listener can cast it to MainActivity on tap; any other host makes that
        // cast throw when close is pressed.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_diy, container, false);
        view.findViewById(R.id.diy_wallpapers).setOnClickListener(new WallpaperClickListener(this, 0));
        view.findViewById(R.id.diy_live_wallpapers).setOnClickListener(new WallpaperClickListener(this, 1));
        view.findViewById(R.id.diy_icon_packs).setOnClickListener(new WallpaperClickListener(this, 2));
        view.findViewById(R.id.diy_close).setOnClickListener(v -> ((MainActivity) activity).closeDiyPanel());
        return view;
    }
}
