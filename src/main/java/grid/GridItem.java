package grid;

import zennotec.launcher.orbitui.ui.AppEntry;

/** One cell of a GridAdapter: label, the app whose icon it shows, a notification count (0: none) and what a tap runs. */
public final class GridItem {
    public final String label;
    public final AppEntry app;
    public final int badge;
    public final Runnable action;

    public GridItem(String label, AppEntry app, int badge, Runnable action) {
        this.label = label;
        this.app = app;
        this.badge = badge;
        this.action = action;
    }
}
