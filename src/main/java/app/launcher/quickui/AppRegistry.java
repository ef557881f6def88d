/*
 * Holds the app list, the drawer's adapter, its list view and its loading view in statics, so the
 * app load and the drawer can reach each other.
 */
package app.launcher.quickui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.AppEntry;

/**
 * The launcher's shared app list and the views that show it while it loads.
 */
public final class AppRegistry {
    public static ArrayList<AppEntry> appList;
    public static RecyclerView.Adapter appsAdapter;
    public static View appsView;
    public static View loadingView;

    /**
     * Private, so no instance is ever made.
     */
    private AppRegistry() {
    }
}
