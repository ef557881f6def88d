/*
 * Sets an icon on a view only if the view's tag still equals the tag captured when the load
 * started.
 */
package tasks;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Posted back by AppIconLoader (kind 2): shows the icon if the view still shows that app. */
public final class IconImageUpdater implements Runnable {
    public final String tag;
    public final ImageView view;
    public final Drawable icon;
    public final int kind;

    public IconImageUpdater(String tag, ImageView view, Drawable icon, int kind) {
        this.tag = tag;
        this.view = view;
        this.icon = icon;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A recycled view will have been given another app's tag, so an icon that arrives late is
        // dropped instead of showing on the wrong row; the kind field plays no part here.
        if (tag.equals(view.getTag())) {
            view.setImageDrawable(icon);
        }
    }
}
