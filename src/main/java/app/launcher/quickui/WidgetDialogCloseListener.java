package app.launcher.quickui;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.activities.WidgetListAdapter;

/** Closes the full-screen widget list (its close button, and the back key through WidgetDialogKeyListener). */
public final class WidgetDialogCloseListener implements View.OnClickListener {
    private final RecyclerView widgetList;
    private final LinearLayout letterBar;
    private final Dialog dialog;

    public WidgetDialogCloseListener(ContentLoader loader, RecyclerView widgetList, TextView title,
            WidgetListAdapter adapter, LinearLayout letterBar, Dialog dialog) {
        this.widgetList = widgetList;
        this.letterBar = letterBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        widgetList.setAdapter(null);
        letterBar.removeAllViews();
        dialog.dismiss();
    }
}
