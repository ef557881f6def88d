package app.launcher.quickui;

import android.appwidget.AppWidgetProviderInfo;

/** An installed widget provider as the widget lists show it. */
public final class WidgetItem {
    public final String name;
    public final AppWidgetProviderInfo providerInfo;

    public WidgetItem(String name, AppWidgetProviderInfo providerInfo) {
        this.name = name;
        this.providerInfo = providerInfo;
    }
}
