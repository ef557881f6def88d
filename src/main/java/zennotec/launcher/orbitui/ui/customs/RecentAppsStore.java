package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * String lists kept in the default preferences as JSON arrays ("RECENT_APPS", "home_apps_list",
 * ...); a missing or unreadable list reads as empty.
 */
public final class RecentAppsStore {
    public final SharedPreferences preferences;

    public RecentAppsStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    public void saveList(String key, ArrayList<String> list) {
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /** Same as saveList. */
    public void putList(String key, ArrayList<String> list) {
        saveList(key, list);
    }

    public void removeList(String key) {
        preferences.edit().remove(key).apply();
    }
}
