/*
 * Collects every installed widget provider into WidgetItem entries named by their label, sorts
 * them, and posts the result to the UI thread as TaskRunner 23 on the loader. Only that hand-off
 * touches the UI thread.
 */
package app.launcher.quickui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import app.launcher.tasks.TaskRunner;

/**
 * Background load for the widgets page. Kind 1: the installed widget providers, sorted by name,
 * handed to TaskRunner 23 on the UI thread.
 */
public final class ContentLoadTask implements Runnable {
    public final ContentLoader loader;
    public final int kind;

    public ContentLoadTask(ContentLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public void run() {
        PackageManager pm = loader.activity.getPackageManager();
        ArrayList<WidgetItem> items = new ArrayList<>();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(loader.activity).getInstalledProviders()) {
            String name;
            try {
                // If loadLabel throws, the provider's label field is used instead; a null or empty
                // name then falls back to the provider's short class name.
                name = info.loadLabel(pm);
            } catch (RuntimeException e) {
                name = info.label;
            }
            items.add(new WidgetItem(name == null || name.isEmpty() ? info.provider.getShortClassName() : name, info));
        }
        // The sort ignores case: "clock" and "Battery" sort as Battery, clock.
        items.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        loader.activity.runOnUiThread(new TaskRunner(loader, 23, items));
    }
}
