/*
 * Shows the widget ids stored under "widget_page" in a list and keeps that stored list in step
 * with additions. The add button's LoaderHolder starts the add flow; when binding needs the user's
 * permission, the id waits in pendingWidgetId until onActivityResult either adds it or frees it.
 * The shared app widget host listens only between onStart and onStop, so hosted widgets update
 * only while the page is started. Swiping a row left or right hands it to TaskRunner 24 on the
 * adapter.
 */
package app.launcher.quickui;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.launcher.tasks.TaskRunner;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.activities.WidgetListAdapter;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;

/**
 * The widgets page: the widget ids saved under "widget_page", hosted by MyApplication.appWidgetHost,
 * an "add widget" button (LoaderHolder) and swipe-to-remove (TaskRunner 24).
 */
public class ContentLoader extends Fragment {
    public FragmentActivity activity;
    public Context context;
    public View loadingView;
    public RecentAppsStore storage;
    /**
     * The same list object the adapter shows, so adding here and then notifying the adapter keeps
     * both aligned.
     */
    public ArrayList<String> widgets;
    public WidgetListAdapter widgetsAdapter;
    /** The id waiting for the bind permission (request code 2023), or -1. */
    public int pendingWidgetId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.widget_page, container, false);
        activity = requireActivity();
        context = requireContext();
        storage = new RecentAppsStore(context);
        widgets = storage.getList("widget_page");
        loadingView = root.findViewById(R.id.widget_page_loading);
        RecyclerView list = root.findViewById(R.id.widget_page_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        widgetsAdapter = new WidgetListAdapter(this, widgets);
        list.setAdapter(widgetsAdapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Returning false turns off drag reordering, so only swipes act.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                new TaskRunner(widgetsAdapter, 24, holder).run();
            }
        }).attachToRecyclerView(list);
        root.findViewById(R.id.widget_page_add).setOnClickListener(new LoaderHolder(this));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (MyApplication.appWidgetHost != null) {
            MyApplication.appWidgetHost.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MyApplication.appWidgetHost != null) {
            MyApplication.appWidgetHost.stopListening();
        }
    }

    /** Adds a bound widget at the end of the page and saves the list. */
    public void addWidget(int appWidgetId, AppWidgetProviderInfo info) {
        // Ids are stored as decimal strings and appended, so the new widget shows last.
        widgets.add(String.valueOf(appWidgetId));
        storage.saveList("widget_page", widgets);
        // The insert position is the new last index, e.g. 3 once the list has grown to four.
        widgetsAdapter.notifyItemInserted(widgets.size() - 1);
    }

    /** The bind permission's answer: adds the pending widget, or frees its id when refused. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, and results that arrive with no pending id or no host.
        if (requestCode != 2023 || pendingWidgetId == -1 || MyApplication.appWidgetHost == null) {
            return;
        }
        int id = pendingWidgetId;
        // Cleared before acting, so a repeated result cannot add the same id twice.
        pendingWidgetId = -1;
        if (resultCode == Activity.RESULT_OK) {
            addWidget(id, MyApplication.appWidgetManager.getAppWidgetInfo(id));
        } else {
            // A refused bind releases the allocated id so it does not stay reserved in the host.
            MyApplication.appWidgetHost.deleteAppWidgetId(id);
        }
    }
}
