/*
 * Fragment that shows the registry's apps grouped into category sections. onCreateView builds the
 * list and its PickerSectionAdapter, registers the notification receiver and starts the first
 * grouping. refresh() runs PickerTask 0 on a new thread, and that task posts the sections back to
 * the UI thread through TaskRunner 18. Opening a section puts an ItemListAdapter in
 * adapter.childAdapter until its dialog closes. Moving an app saves the new category and hands the
 * section dialog to TaskRunner 17.
 */
package p1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.tasks.TaskRunner;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;

/**
 * The categories page (the inner pager's page 2): the registry's apps in sections by category;
 * refresh() regroups them off the UI thread (PickerTask 0, then TaskRunner 18).
 */
public class PickerFragment extends Fragment {
    public FragmentActivity activity;
    public View rootView;
    public PickerSectionAdapter adapter;
    private PickerCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so that PickerTask, running on its own thread, can reach the context through this
        // field.
        activity = requireActivity();
        rootView = inflater.inflate(R.layout.categories_page, container, false);
        // The page layout's root view must itself be the RecyclerView, or this cast fails.
        RecyclerView list = (RecyclerView) rootView;
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PickerSectionAdapter(this);
        list.setAdapter(adapter);
        callback = new PickerCallback(this);
        // Registered before the first refresh and removed in onDestroyView, so updates reach the
        // page only while its view exists.
        LocalBroadcastManager.getInstance(activity).registerReceiver(callback, new IntentFilter(PickerCallback.ACTION));
        // This call must come after the adapter and rootView are set, because PickerTask returns
        // early while rootView is null.
        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(callback);
        // Clearing rootView makes any PickerTask that is still pending or running return without
        // posting sections.
        rootView = null;
    }

    public void refresh() {
        // Each call starts its own plain thread rather than using a shared executor.
        new Thread(new PickerTask(this, 0)).start();
    }

    /** Starts the app in its profile. */
    public void launch(PickerItem item) {
        AppEntry app = item.app;
        ComponentName component = new ComponentName(app.packageName, app.className);
        // A null user or the app's own profile uses an ordinary launcher intent. An app in another
        // profile is started through LauncherApps with its user handle.
        if (app.user == null || app.user.equals(Process.myUserHandle())) {
            // FLAG_ACTIVITY_NEW_TASK starts the app in its own task.
            activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            activity.getSystemService(LauncherApps.class).startMainActivity(component, app.user, null, null);
        }
    }

    /** Opens one section with all its apps (PickerSectionAdapter.childAdapter while open). */
    public void showSection(PickerSection section) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.widget_group_dialog);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(section.title);
        dialog.findViewById(R.id.llBottom).setVisibility(View.GONE);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The child adapter gets the section's own items list, so changes to that list show in the
        // open dialog after a notify.
        adapter.childAdapter = new ItemListAdapter(this, section.items, dialog);
        list.setAdapter(adapter.childAdapter);
        // Clearing on dismiss leaves childAdapter non-null only while a section dialog is open.
        dialog.setOnDismissListener(d -> adapter.childAdapter = null);
        dialog.show();
    }

    /** Lets the user choose another category for the app; the choice is kept in "app_categories" (TaskRunner 17). */
    public void moveApp(PickerItem item, Dialog sectionDialog) {
        // Titles are copied in the adapter's section order, so "which" in the click handler
        // indexes this same array.
        String[] titles = new String[adapter.sections.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((PickerSection) adapter.sections.get(i)).title;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.picker_move_to).setItems(titles, (d, which) -> {
            // The key is the package name and the value is the chosen title; PickerTask reads the
            // same preferences file, so the next grouping places the app there.
            activity.getSharedPreferences("app_categories", Context.MODE_PRIVATE).edit()
                    .putString(item.key, titles[which]).apply();
            new TaskRunner(this, 17, sectionDialog).run();
        }).show();
    }
}
