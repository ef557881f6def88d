package callbacks;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.launcher.quickui.AppRegistry;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * The app menu's hide action: adds the package to the hidden apps, drops it from the registry's
 * list (the drawer's), tells the search page to reload ("search_apps_update") and runs afterHide
 * (may be null).
 */
public final class RunnableCallback implements Runnable {
    public final Context context;
    public final String packageName;
    public final Runnable afterHide;

    public RunnableCallback(Context context, String packageName, Runnable afterHide) {
        this.context = context;
        this.packageName = packageName;
        this.afterHide = afterHide;
    }

    @Override
    public void run() {
        AppUtils.hideApp(context, packageName);
        if (AppRegistry.appList != null) AppRegistry.appList.removeIf(app -> packageName.equals(app.packageName));
        if (AppRegistry.appsAdapter != null) AppRegistry.appsAdapter.notifyDataSetChanged();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
        if (afterHide != null) afterHide.run();
    }
}
