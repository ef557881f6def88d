package app.launcher.quickui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Sends the widget list's back key to its close listener. */
public final class WidgetDialogKeyListener implements DialogInterface.OnKeyListener {
    private final WidgetDialogCloseListener closeListener;

    public WidgetDialogKeyListener(WidgetDialogCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            closeListener.onClick(null);
        }
        return true;
    }
}
