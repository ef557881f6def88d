/*
 * Holds one app's name and the list of its widgets, kept as passed without copying.
 */
package screens;

import java.util.ArrayList;

import app.launcher.quickui.WidgetItem;

/** The widgets of one app, under the app's name. */
public final class WidgetGroup {
    public final String title;
    public final ArrayList<WidgetItem> widgets;

    public WidgetGroup(String title, ArrayList<WidgetItem> widgets) {
        this.title = title;
        this.widgets = widgets;
    }
}
