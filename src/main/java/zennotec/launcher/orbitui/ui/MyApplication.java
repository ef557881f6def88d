/*
 * Creates the widget manager and host once, when the process starts, and keeps them in static
 * fields that the widget picker reads. The host starts listening at once so that hosted widgets
 * get updates.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;

/**
 * The launcher's application: holds the widget host the widgets page uses.
 */
public class MyApplication extends Application {
    public static final int APPWIDGET_HOST_ID = 1024;
    public static AppWidgetHost appWidgetHost;
    public static AppWidgetManager appWidgetManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        appWidgetHost.startListening();
    }
}
