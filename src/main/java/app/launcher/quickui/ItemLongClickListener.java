/*
 * Long-press handler for a shortcut item; it opens the owner fragment's item menu for the position
 * captured at construction.
 */
package app.launcher.quickui;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final ShortcutsFragment owner;
    public final int position;

    public ItemLongClickListener(ShortcutsFragment owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        ShortcutsFragment shortcutsFragment = ShortcutsFragment.instance;
        owner.showItemMenu(position);
        // Returning true marks the long press as handled, so no click follows it.
        return true;
    }
}
