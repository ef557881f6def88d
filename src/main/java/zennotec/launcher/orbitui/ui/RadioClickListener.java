/*
 * Stores the handler package picked in the assistant dialog when its set button is pressed.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.RadioGroup;

import java.util.List;

/**
 * The assistant picker's set button (kind 0): the checked row's id is its index in the handler
 * list; that handler's package is stored as "assistant_pkg" and the dialog closes.
 */
public final class RadioClickListener implements View.OnClickListener {
    public final RadioGroup group;
    public final List<ResolveInfo> handlers;
    public final Context context;
    public final Dialog dialog;

    public RadioClickListener(RadioGroup group, List<ResolveInfo> handlers, Context context,
                              PackageManager packageManager, Dialog dialog, int kind) {
        this.group = group;
        this.handlers = handlers;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The id is used directly as a list index, so the radio buttons must carry ids 0 to n-1 in
        // handler order; -1 means no row is checked.
        int index = group.getCheckedRadioButtonId();
        // With no row checked nothing is stored; the dialog still closes.
        if (index >= 0 && index < handlers.size()) {
            // For example, checked id 2 with three handlers stores the package of handlers.get(2);
            // an id of 3 or more is ignored, like -1.
            MainActivity.getSharedPreferences(context).edit()
                    .putString("assistant_pkg", handlers.get(index).activityInfo.packageName).apply();
        }
        dialog.dismiss();
    }
}
