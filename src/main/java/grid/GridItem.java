package grid;

import android.graphics.drawable.Drawable;

/** One cell of a GridAdapter: icon, label, a notification count (0: none) and what a tap runs. */
public final class GridItem {
    public final String label;
    public final Drawable icon;
    public final int badge;
    public final Runnable action;

    public GridItem(String label, Drawable icon, int badge, Runnable action) {
        this.label = label;
        this.icon = icon;
        this.badge = badge;
        this.action = action;
    }
}
