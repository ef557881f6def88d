/*
 * Turns one click into one of three actions, chosen by mode. Mode 0 selects a wallpaper category
 * chip on a WallpaperActivity. Mode 1 opens a two-item "add to home" dialog for a
 * HomeAppsFragment. Any other value renames an entry in the stored "home_apps_list". The untyped
 * owner, payload and target fields are cast in onClick to the types that mode expects, so a
 * listener built with a mismatched mode fails with a ClassCastException on click. The second
 * constructor always sets mode to 1.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import app.launcher.quickui.AddAppOptionListener;
import app.launcher.quickui.HomeAppsFragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.PopupHelper;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;

import java.util.ArrayList;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Every value other than 0 and 1 falls to the rename branch.
     */
    public final int mode;
    public final Object owner, payload;
    public final int index;
    public final KeyEvent.Callback target;

    public OptionClickListener(Object owner, Object payload, int index, KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.index = index;
        this.target = target;
    }

    /**
     * Fixes mode at 1. The dialog passed here goes on to both menu items' listeners; this class
     * never shows or dismisses it.
     */
    public OptionClickListener(HomeAppsFragment fragment, int index, ArrayList payload, Dialog dialog) {
        this.mode = 1;
        this.owner = fragment;
        this.index = index;
        this.payload = payload;
        this.target = dialog;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        KeyEvent.Callback target = this.target;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                WallpaperActivity activity = (WallpaperActivity) owner;
                ArrayList<String> categories = (ArrayList<String>) payload;
                TextView targetTextView = (TextView) target;
                activity.selectCategory(categories, index, targetTextView, view);
                break;
            case 1:
                HomeAppsFragment fragment = (HomeAppsFragment) owner;
                ArrayList list = (ArrayList) payload;
                Dialog dialog2 = (Dialog) target;

                // A new translucent, title-less dialog is built on each click. The target
                // (dialog2) is a separate dialog that both items receive.
                android.app.Dialog dialog = new android.app.Dialog(fragment.activity, android.R.style.Theme_Translucent_NoTitleBar);

                int screenWidth = fragment.activity.getResources().getDisplayMetrics().widthPixels;

                LinearLayout container = new LinearLayout(fragment.activity);
                container.setOrientation(LinearLayout.VERTICAL);
                // Sizes follow the screen width. At 1080 px the corner value is 32, the padding 54
                // and the dialog width 918.
                container.setBackground(AppUtils.createBackground(fragment.activity, (screenWidth * 3) / 100, true));
                int padding = screenWidth / 20;
                container.setPadding(padding, padding, padding, padding);

                TextView dialogTitle = new TextView(fragment.activity);
                dialogTitle.setText(fragment.getString(R.string.add_to_home));
                dialogTitle.setTextColor(Color.WHITE);
                dialogTitle.setTextSize(20);
                dialogTitle.setTypeface(fragment.typeface, android.graphics.Typeface.BOLD);
                dialogTitle.setGravity(Gravity.CENTER);
                dialogTitle.setPadding(0, 0, 0, padding);
                container.addView(dialogTitle);

                // ---- Option 1: Add Current App ----
                android.graphics.drawable.Drawable dIcon = ResourcesCompat.getDrawable(
                        fragment.activity.getResources(), R.drawable.baseline_add_circle_24, null);
                if (dIcon != null) dIcon.setTint(Color.WHITE);
                View addCurrentView = PopupHelper.createMenuItem(fragment.activity, dIcon, R.string.add_to_home, false, true);
                // Both items get the same dialog, index, list and dialog2. Only the last argument
                // differs: 0 here and 1 for the second item.
                addCurrentView.setOnClickListener(new AddAppOptionListener(fragment, dialog, index, list, dialog2, 0));
                container.addView(addCurrentView);

                // ---- Option 2: Add by Category ----
                android.graphics.drawable.Drawable dIcon2 = ResourcesCompat.getDrawable(
                        fragment.activity.getResources(), R.drawable.baseline_grid_view_all, null);
                if (dIcon2 != null) dIcon2.setTint(Color.WHITE);
                View addByCategoryView = PopupHelper.createMenuItem(fragment.activity, dIcon2, R.string.add_by_category, false, true);
                TextView tvTitle = addByCategoryView.findViewById(R.id.menu_item);
                // The label that createMenuItem set is replaced with fixed text, found through the
                // R.id.menu_item view inside the item.
                tvTitle.setText("Add by Category");
                addByCategoryView.setOnClickListener(new AddAppOptionListener(fragment, dialog, index, list, dialog2, 1));
                container.addView(addByCategoryView);

                dialog.setContentView(container);
                // Window sizing and styling run only when the dialog has a window; show() runs
                // either way.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    int dialogWidth = (int) (screenWidth * 0.85);
                    dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    AppUtils.styleDialogWindow(dialog.getWindow());
                }
                dialog.show();
                break;

            default:
                HomeAppsFragment fragment2 = (HomeAppsFragment) owner;
                EditText editName = (EditText) payload;
                int editPos = index;
                Dialog editDialog = (Dialog) target;
                String newName = editName.getText().toString();
                // Only an exact empty string is rejected, so a name made of spaces passes. An
                // empty name shows a toast and leaves the dialog open.
                if (!newName.isEmpty()) {
                    RecentAppsStore store = new RecentAppsStore(fragment2.activity);
                    ArrayList<String> appsList = store.getList("home_apps_list");
                    // index must be a valid position in the stored list, or get throws.
                    String entry = appsList.get(editPos);
                    // Example: "X//Games//com.app" renamed to "Play" splits into three parts and
                    // becomes "TAG_FOLDER//Play//com.app". "X//Games" has two parts and becomes
                    // "TAG_FOLDER//Play//". An entry with no "//" gives one part, so nothing is
                    // saved or reloaded.
                    String[] parts = entry.split("//");
                    if (parts.length >= 2) {
                        String pkg = parts.length > 2 ? parts[2] : "";
                        appsList.set(editPos, "TAG_FOLDER//" + newName + "//" + pkg);
                        store.saveList("home_apps_list", appsList);
                        fragment2.reloadApps();
                    }
                    // The dialog closes whenever the name was non-empty, even if the entry was
                    // left unchanged.
                    editDialog.dismiss();
                } else {
                    Toast.makeText(fragment2.activity, "Name cannot be empty", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
