/*
 * Builds a row with a location text field, a locate icon and a clear icon, and fills the field
 * from the stored "location" preference. The locate icon's ModeClickListener (mode 11) leads to
 * fetchLocation, either directly or, when the permission answer for request 1001 is granted,
 * through onRequestPermissionsResult. fetchLocation picks the freshest last known location, turns
 * it into a locality name or coordinates, and stores it through applyLocation, which also writes
 * the field. The field and the clear icon are set in onCreateView, so the other methods need the
 * view to exist first.
 */
package app.launcher.quickui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

import zennotec.launcher.orbitui.ui.ModeClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The toggle panel's location card (shown in R.id.ll_tg): a location field, a button that fills it
 * from the device location (ModeClickListener 11) and a clear icon that restores the default
 * (ModeClickListener 12). The location is stored under "location" in the launcher preferences.
 */
public class ActiveToggle extends Fragment {
    /**
     * Kept so the permission callback and applyLocation can reach the field after onCreateView; it
     * is null before that.
     */
    private EditText field;
    private ImageView clear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context context = requireContext();
        LinearLayout row = new LinearLayout(context);
        field = new EditText(context);
        field.setHint("Location");
        field.setText(MainActivity.getSharedPreferences(context).getString("location", ""));
        ImageView locate = new ImageView(context);
        locate.setImageResource(android.R.drawable.ic_menu_mylocation);
        locate.setOnClickListener(new ModeClickListener(this, 11, field));
        clear = new ImageView(context);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The clear icon appears only when a stored location was loaded; fetchLocation shows it
        // again once a location is filled in.
        clear.setVisibility(field.length() > 0 ? View.VISIBLE : View.GONE);
        clear.setOnClickListener(new ModeClickListener(this, 12, clear));
        // Zero width with weight 1 lets the field take all the space the two icons leave.
        row.addView(field, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(locate);
        row.addView(clear);
        return row;
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        // Only the first permission's answer is checked; a denial, an empty result or a view not
        // yet built leaves the field unchanged.
        if (code == 1001 && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED && field != null) {
            fetchLocation(field);
        }
    }

    /** Fills the field with the city (or coordinates) of the last known location and stores it. */
    public void fetchLocation(EditText target) {
        Context context = requireContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // getProviders(true) lists only enabled providers, and the loop keeps the reading with
            // the greatest time, so a network reading at time 500 loses to a GPS reading at time
            // 900.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
            }
        } catch (SecurityException ignored) {
            // permission withdrawn meanwhile: no location
        }
        if (location == null) {
            Toast.makeText(context, "Location unavailable", Toast.LENGTH_SHORT).show();
            return;
        }
        // The fallback name is "latitude,longitude" as doubles, e.g. "48.85,2.35"; it stays when
        // the geocoder finds no locality or throws.
        String name = location.getLatitude() + "," + location.getLongitude();
        try {
            // Asks for at most one address, and its locality replaces the coordinates only when it
            // is non-null.
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) name = found.get(0).getLocality();
        } catch (Exception ignored) {
            // no geocoder: the coordinates stay
        }
        target.setText(name);
        applyLocation(name);
        // The field now has text, so the clear icon is shown.
        clear.setVisibility(View.VISIBLE);
    }

    /** Stores the location and shows it in the field. */
    public void applyLocation(String location) {
        MainActivity.getSharedPreferences(requireContext()).edit().putString("location", location).apply();
        if (field != null) field.setText(location);
    }
}
