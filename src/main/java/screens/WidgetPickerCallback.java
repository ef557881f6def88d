/*
 * Pairs the widgets page with the picker dialog in which a widget is chosen, so both can be passed
 * around together.
 */
package screens;

import android.app.Dialog;

import app.launcher.quickui.ContentLoader;

/** The widgets page and the picker dialog a widget choice is made in. */
public final class WidgetPickerCallback {
    public final ContentLoader page;
    public final Dialog dialog;

    public WidgetPickerCallback(ContentLoader page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }
}
