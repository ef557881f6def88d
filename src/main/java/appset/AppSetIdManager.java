package appset;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Owner of the app set ID kept in "app_set_id_storage" ("app_set_id" and its last-used time);
 * DelayedActionRunner's default kind drops both once unused for 390 days.
 */
public final class AppSetIdManager {
    public final Context context;

    public AppSetIdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }
}
