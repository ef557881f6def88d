/*
 * Bundles many unrelated jobs into one Runnable. kind selects a switch branch, and target and
 * argument are cast to whatever types that branch expects, so a kind paired with the wrong objects
 * fails with ClassCastException only when run. The thread a job runs on is set by whoever posts
 * the instance. For example, the kind 10 branch gathers launcher entries on its current thread and
 * posts a new runner of kind 11 to the main Looper, which publishes them into the shared
 * AppRegistry list and sends local broadcasts. Any kind outside 0 to 24 falls to the
 * notification-count branch.
 */
package app.launcher.tasks;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import F4.p_2;
import F4.r;

import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.gms.tasks.TaskCompletionSource;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.UserHandle;
import android.os.UserManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppSortKey;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.LabelComparator;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.UiActionListener;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.activities.WidgetListAdapter;
import zennotec.launcher.orbitui.ui.customs.AdLoadListener;
import zennotec.launcher.orbitui.ui.customs.InterstitialAds;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import app.launcher.quickui.AppRegistry;
import app.launcher.quickui.AppViewHolder;
import app.launcher.quickui.BadgeReceiver;
import app.launcher.quickui.ContentLoader;
import app.launcher.quickui.HomeAppsPage;
import app.launcher.quickui.WidgetDialogCloseListener;
import app.launcher.quickui.WidgetDialogKeyListener;
import app.launcher.quickui.WidgetItem;
import app.launcher.quickui.WidgetPickListener;
import app.launcher.quickui.WidgetViewHolder;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import f.B_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import p1.ItemListAdapter;
import p1.PickerCallback;
import p1.PickerFragment;
import p1.PickerItem;
import p1.PickerSection;
import p1.PickerTask;
import p1.RemovableListAdapter;
import p1.PickerSectionAdapter;

public final class TaskRunner implements Runnable {
    /**
     * Chooses the branch in run(). All three fields are final, so a runner always repeats the same
     * job with the same target and argument.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunner(Object target, int kind, Object argument)
    {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Runs the work selected by kind on the captured target and argument.
    @Override
    public final void run()
    {
        // No branch falls through to the next; each returns after its work.
        switch (this.kind)
        {
        // Schedules launcher startup work on the main Looper. On API 28 and later the handler is
        // asynchronous, so its messages are not held back by synchronous barriers.
        case 0: {
            Handler handler;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                handler = Handler.createAsync(Looper.getMainLooper());
            } else {
                handler = new Handler(Looper.getMainLooper());
            }
            // nextInt(1000) yields 0 to 999, so the task fires between 5000 and 5999 ms after
            // posting. For example, a draw of 420 gives a delay of 5420 ms.
            int delay = new Random().nextInt(Math.max(1000, 1));
            // argument must be a Context. StartupTask kind 0 then moves the profile write onto a
            // background executor.
            handler.postDelayed(new StartupTask((Context) argument, 0), delay + 5000);
            return;
        }

        // Passing false tells the scheduler the job needs no reschedule.
        case 1:
            ((JobInfoSchedulerService) target).jobFinished((JobParameters) argument, false);
            return;

        case 2: {
            r provider = (r) target;
            g5.b_2 newProvider = (g5.b_2) argument;
            // Allows only one replacement. Once b has been set to a value other than r.d, a later
            // call throws.
            if (provider.b != r.d) {
                throw new IllegalStateException("provide() can be called only once.");
            }
            g5.a_2 handler;
            // Reading and clearing a and writing b happen under the provider's monitor, so a
            // concurrent reader sees either the old pair or the new one, never a mix.
            synchronized (provider) {
                handler = provider.a;
                provider.a = null;
                provider.b = newProvider;
            }
            // The handler taken from the field is invoked outside the lock, so its work does not
            // run while the provider's monitor is held.
            handler.f(newProvider);
            return;
        }

        case 3: {
            p_2 set = (p_2) target;
            g5.b_2 provider = (g5.b_2) argument;
            synchronized (set) {
                // While b is null, the provider itself is kept in a for later. Once b exists, the
                // provider is resolved immediately through get() and its value is stored instead.
                if (set.b == null) {
                    set.a.add(provider);
                } else {
                    set.b.add(provider.get());
                }
            }
            return;
        }

        // Applies the factory's thread priority, and its StrictMode thread policy when one is set,
        // to the current thread before running the wrapped Runnable. Both settings stay on the
        // thread after the Runnable returns.
        case 4: {
            G4.a_2 factory = (G4.a_2) target;
            android.os.Process.setThreadPriority(factory.c);
            StrictMode.ThreadPolicy policy = factory.d;
            if (policy != null) {
                StrictMode.setThreadPolicy(policy);
            }
            ((Runnable) argument).run();
            return;
        }

        // Runs the callable on the current thread and passes its result to j on the future held in
        // argument's o field. Any thrown Exception goes to k instead, so it does not escape run().
        case 5: {
            Callable callable = (Callable) target;
            F.h_2 future = (G4.g) ((J1.d_2) argument).o;
            try {
                future.j(callable.call());
            } catch (Exception e) {
                future.k(e);
            }
            return;
        }

        // Requests an upload for the holder's transport context raised to HIGHEST priority. The
        // latch in argument is counted down after the attempt, letting a thread blocked on it
        // continue.
        case 6: {
            R4.c_2 uploader = (R4.c_2) target;
            try {
                R2.n_2 holder = uploader.h;
                com.google.android.datatransport.runtime.TransportContext transportContext = holder.o.withPriority(com.google.android.datatransport.Priority.HIGHEST);
                TransportRuntime.getInstance().getUploader().logAndUpdateState(transportContext, 1);
            } catch (SQLException e) {
                // Storage failures are ignored; the latch is released either way.
            }
            ((CountDownLatch) argument).countDown();
            return;
        }

        // Delivers the retrieved typeface to the font callback on whatever thread runs this
        // runner.
        case 7:
            ((androidx.core.content.res.ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
            return;

        // Both MainActivity branches only forward target and argument to a static helper.
        case 8:
            MainActivity.handleDialog((MainActivity) target, (Dialog) argument);
            return;

        case 9:
            MainActivity.handlePreferences((MainActivity) target, (SharedPreferences) argument);
            return;

        // Builds the launcher app list: an entry for every launchable activity across all user
        // profiles, minus hidden packages, sorted, with two built-in shortcuts in front. Nothing
        // here touches views; the result is handed to kind 11.
        case 10: {
            Context appContext = ((Context) argument).getApplicationContext();
            AppUtils.prepare(appContext);
            MainActivity.getSharedPreferences(appContext).getBoolean("icon_sync_mode", false);
            MainActivity.getSharedPreferences(appContext)
                    .getInt("COLOR_2", Color.parseColor(AppUtils.defaultColor));
            ArrayList list = new ArrayList<>();
            AppUtils.preload(appContext);
            LauncherApps launcherApps = (LauncherApps) appContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            UserManager userManager = (UserManager) appContext.getSystemService(Context.USER_SERVICE);
            // If either system service is missing, the list is never built or posted and only an
            // error is logged.
            if (launcherApps != null && userManager != null) {
                // Hidden packages are fetched once and checked per entry by package name. Hiding a
                // package therefore drops all of its activities in every profile.
                ArrayList hiddenApps = AppUtils.getHiddenApps(appContext);
                // Each profile is processed on its own. A failure listing one profile's packages
                // is logged, and the remaining profiles still load.
                for (UserHandle profile : userManager.getUserProfiles()) {
                    try {
                        Iterator packages = AppUtils.getPackagesForProfile(appContext, profile).iterator();
                        while (packages.hasNext()) {
                            String packageName = (String) packages.next();
                            // A package whose activities cannot be read is logged and skipped,
                            // without abandoning the rest of that profile.
                            try {
                                for (LauncherActivityInfo info : launcherApps.getActivityList(packageName, profile)) {
                                    AppEntry entry = new AppEntry();
                                    entry.label = info.getLabel().toString();
                                    entry.packageName = info.getComponentName().getPackageName();
                                    entry.className = info.getComponentName().getClassName();
                                    // Icons are left null for app entries; only the two shortcuts
                                    // below get a drawable here.
                                    entry.icon = null;
                                    entry.installDate = new Date(info.getFirstInstallTime());
                                    entry.user = profile;
                                    // Entries from any profile other than the running user get a
                                    // suffix. For example, "Maps" from another profile becomes
                                    // "Maps (Clone)", while the running user's copy keeps its
                                    // plain label.
                                    if (!profile.equals(android.os.Process.myUserHandle())) {
                                        entry.label = entry.label + " (Clone)";
                                    }
                                    if (!hiddenApps.contains(entry.packageName)) {
                                        list.add(entry);
                                    }
                                }
                            } catch (Exception e) {
                                Log.w("PInfo", "Error getting activities for package " + packageName, e);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("PInfo", "Error getting apps for profile " + profile, e);
                    }
                }
                // Sorting happens before the shortcuts are inserted, so the shortcuts stay outside
                // the sorted order.
                Collections.sort(list, Comparator.comparing(new AppSortKey(), new LabelComparator(5)));
                AppEntry settingsEntry = new AppEntry();
                settingsEntry.label = appContext.getString(2131821229);
                settingsEntry.packageName = "orbit_settings_shortcut";
                settingsEntry.className = "";
                settingsEntry.user = android.os.Process.myUserHandle();
                settingsEntry.isSettingsShortcut = true;
                settingsEntry.icon = appContext.getDrawable(2131165646);
                AppEntry diyEntry = new AppEntry();
                diyEntry.label = appContext.getString(2131820847);
                diyEntry.packageName = "orbit_diy_shortcut";
                diyEntry.className = "";
                diyEntry.user = android.os.Process.myUserHandle();
                diyEntry.isDiyShortcut = true;
                diyEntry.icon = appContext.getDrawable(2131165645);
                // Both shortcuts are inserted at index 0, so the later insert ends up first: [A,
                // B] becomes [diy, A, B] and then [settings, diy, A, B].
                list.add(0, diyEntry);
                list.add(0, settingsEntry);
                // The finished list is handed to kind 11 on the main Looper, because that branch
                // changes views and adapters.
                new Handler(Looper.getMainLooper()).post(new TaskRunner(list, 11, appContext));
            } else {
                Log.e("PInfo", "LauncherApps or UserManager not available");
            }
            return;
        }

        // Publishes a built app list. The shared AppRegistry list is cleared and refilled in place
        // rather than replaced, so code already holding a reference to that list sees the new
        // entries.
        case 11: {
            ArrayList apps = (ArrayList) target;
            Context context = (Context) argument;
            try {
                // A missing list is created first, so clear and addAll never run on null.
                if (AppRegistry.appList == null) {
                    AppRegistry.appList = new ArrayList<>();
                }
                AppRegistry.appList.clear();
                AppRegistry.appList.addAll(apps);

                View loadingView = AppRegistry.loadingView;
                // The loading view is hidden only when the apps view also exists.
                if (loadingView != null && AppRegistry.appsView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                RecyclerView.Adapter appsAdapter = AppRegistry.appsAdapter;
                if (appsAdapter != null) {
                    appsAdapter.notifyDataSetChanged();
                }

                View appsView = AppRegistry.appsView;
                if (appsView != null) {
                    appsView.setVisibility(View.VISIBLE);
                }

                // Both local broadcasts go out after the list and adapter are updated, so
                // receivers read the new contents.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_main_home"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));

                // appsLoaded is set only when every step above succeeded. An exception skips it
                // and is logged instead.
                AppEntry.appsLoaded = true;
                Log.d("AppsLoader", "Loaded apps (main + clone): " + apps.size());
            } catch (Exception e) {
                Log.e("PInfo", "Error updating UI with loaded apps", e);
            }

            // This write sits outside the try, so the first-launch flag is cleared even when the
            // UI update failed.
            context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("first_time_app_launch", false).apply();
            return;
        }

        // pendingDoubleTapCheck is raised before the accessibility settings screen opens, and then
        // the dialog in argument is dismissed.
        case 12: {
            SettingsPage page = (SettingsPage) target;
            page.pendingDoubleTapCheck = true;
            page.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
            ((Dialog) argument).dismiss();
            return;
        }

        // Sets text on a view, so this runner must run on the main thread.
        case 13:
            ((VoiceAssistant) target).resultText.setText((String) argument);
            return;

        // Both Firebase branches run a call and settle the TaskCompletionSource with its result or
        // with the thrown Exception. The Task therefore does not stay pending when the call throws
        // an Exception.
        case 14: {
            TaskCompletionSource taskSource = (TaskCompletionSource) argument;
            FirebaseMessaging messaging = (FirebaseMessaging) target;
            try {
                taskSource.setResult(messaging.a());
            } catch (Exception e) {
                taskSource.setException(e);
            }
            return;
        }

        case 15: {
            TaskCompletionSource taskSource = (TaskCompletionSource) argument;
            com.google.firebase.messaging.k_2 source = (com.google.firebase.messaging.k_2) target;
            try {
                taskSource.setResult(source.a());
            } catch (Exception e) {
                taskSource.setException(e);
            }
            return;
        }

        // Runs the wrapped Runnable and then calls a on the executor. The finally block makes that
        // call happen even if the Runnable throws.
        case 16: {
            Runnable runnable = (Runnable) argument;
            B_2 executor = (B_2) target;
            try {
                runnable.run();
            } finally {
                executor.a();
            }
            return;
        }

        // Closes the dialog in argument if it is showing, refreshes the fragment and shows a
        // toast.
        case 17: {
            Dialog dialog = (Dialog) argument;
            PickerFragment fragment = (PickerFragment) target;
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // The dialog may already be detached.
                }
            }
            // The refresh runs even if dismissing the dialog failed.
            fragment.refresh();
            // The toast needs a live host, so it is skipped when the fragment has no activity or
            // is no longer added.
            if (fragment.activity != null && fragment.isAdded()) {
                Toast.makeText(fragment.activity, 2131820622, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        case 18: {
            PickerFragment fragment = (PickerFragment) target;
            // The new sections are applied only when isAdded() is true and an adapter exists; otherwise
            // they are dropped.
            if (fragment.isAdded()) {
                PickerSectionAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    adapter.sections = (ArrayList) argument;
                    adapter.notifyDataSetChanged();
                }
            }
            return;
        }

        // Refreshes the rows showing the item whose key equals argument. A null key does nothing.
        case 19: {
            PickerSectionAdapter adapter = ((PickerCallback) target).fragment.adapter;
            String key = (String) argument;
            if (key != null) {
                for (int section = 0; section < adapter.sections.size(); section++) {
                    for (PickerItem item : ((PickerSection) adapter.sections.get(section)).items) {
                        if (key.equals(item.key)) {
                            // The break leaves only the inner loop. Each section that contains the
                            // key is notified once, using its section index as the adapter
                            // position, and the scan moves on to the next section.
                            adapter.notifyItemChanged(section);
                            break;
                        }
                    }
                }
                // The child list is scanned separately, and every matching index is notified, not
                // only the first.
                ItemListAdapter childAdapter = adapter.childAdapter;
                if (childAdapter != null) {
                    for (int i = 0; i < childAdapter.items.size(); i++) {
                        if (((PickerItem) childAdapter.items.get(i)).key.equals(key)) {
                            childAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            return;
        }

        // Updates the home-screen notification badges for the package named in argument.
        case 20: {
            HomeAppsPage page = ((BadgeReceiver) target).fragment;
            ViewGroup viewGroup = HomeAppsPage.getHomeContainer();
            // With no home container nothing is updated, including the apps dialog adapter below.
            if (viewGroup != null) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    // Only RelativeLayout children carrying the home app tag are considered. Their
                    // content description is compared with the package name ignoring case, so
                    // "com.Example.App" matches "com.example.app".
                    if ("HOME_APPS_STILL_TAG".equals(childAt.getTag()) && childAt instanceof RelativeLayout) {
                        String description = (String) childAt.getContentDescription();
                        if (description != null) {
                            String packageName = (String) argument;
                            if (description.equalsIgnoreCase(packageName)) {
                                View badge = (TextView) ((RelativeLayout) childAt).findViewWithTag("BADGE_VIEW");
                                if (badge != null) {
                                    // The badge is shown while the stored count for the package is
                                    // positive and hidden otherwise.
                                    if (MyNotificationService.getNotificationCount(packageName) > 0) {
                                        badge.setVisibility(View.VISIBLE);
                                    } else {
                                        badge.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                // The apps dialog list is redrawn only when that dialog is currently showing.
                if (page.appsAdapter != null) {
                    Dialog dialog = page.appsDialog;
                    if (dialog != null && dialog.isShowing()) {
                        page.appsAdapter.notifyDataSetChanged();
                    }
                }
            }
            return;
        }

        // Removes the row bound to the holder in argument from the adapter's list and notifies the
        // removal.
        case 21: {
            RemovableListAdapter adapter = (RemovableListAdapter) target;
            int position = ((AppViewHolder) argument).getBindingAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound. In that
            // case nothing is removed.
            if (position != -1) {
                ArrayList items = adapter.items;
                items.remove(position);
                RecyclerView.Adapter observable = adapter;
                observable.notifyItemRemoved(position);
                observable.notifyItemRangeChanged(position, items.size());
            }
            return;
        }

        // Only when the pager is on page index 2 does the picker fragment get a PickerTask of kind
        // 1, posted to its root view. Without a root view nothing is posted.
        case 22:
            if (((callbacks.PageChangeCallback) target).fragment.pager.getCurrentItem() == 2) {
                PickerFragment fragment = (PickerFragment) argument;
                View rootView = fragment.rootView;
                if (rootView != null) {
                    rootView.post(new PickerTask(fragment, 1));
                }
            }
            return;

        // Shows a full-screen dialog listing the loaded widgets with a letter bar, or a toast when
        // the list is empty.
        case 23: {
            ContentLoader loader = (ContentLoader) target;
            ArrayList widgets = (ArrayList) argument;
            if (!widgets.isEmpty()) {
                Dialog dialog = new Dialog(loader.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(2131493000);
                TextView title = (TextView) dialog.findViewById(2131297509);
                ImageView closeButton = (ImageView) dialog.findViewById(2131296457);
                title.setTypeface(AppUtils.getTypeface(loader.activity));
                title.setText(loader.getString(2131821544));
                closeButton.setColorFilter(-1);
                ((RelativeLayout) dialog.findViewById(2131297182)).setBackgroundColor(Color.BLACK);
                RecyclerView widgetList = (RecyclerView) dialog.findViewById(2131297516);
                LinearLayout letterBar = (LinearLayout) dialog.findViewById(2131296367);
                widgetList.setLayoutManager(new LinearLayoutManager(loader.activity, 1, false));
                WidgetListAdapter adapter = new WidgetListAdapter(loader.activity, widgets,
                        new WidgetPickListener(loader, dialog, widgets));
                widgetList.setAdapter(adapter);
                FragmentActivity activity = loader.activity;
                letterBar.removeAllViews();
                ArrayList letters = new ArrayList<>();
                for (WidgetItem item : (ArrayList<WidgetItem>) widgets) {
                    // Letters are the uppercased first character of each name, each kept once in
                    // first-seen order. For example, the names "clock", "Calendar" and "weather"
                    // give C and W.
                    String letter = item.name.substring(0, 1).toUpperCase();
                    if (!letters.contains(letter)) {
                        letters.add(letter);
                    }
                }
                Typeface typeface = AppUtils.getTypeface(activity);
                for (String letter : (ArrayList<String>) letters) {
                    TextView letterView = new TextView(activity);
                    letterView.setText(letter);
                    letterView.setTypeface(typeface);
                    letterView.setTextColor(-3355444);
                    letterView.setTextSize(10.0F);
                    letterView.setPadding(2, 3, 2, 3);
                    letterView.setGravity(Gravity.CENTER);
                    // Each letter view's listener receives the widget list, its letter and the
                    // RecyclerView.
                    letterView.setOnClickListener(new UiActionListener(widgets, letter, widgetList, 12));
                    letterBar.addView(letterView);
                }
                WidgetDialogCloseListener closeListener = new WidgetDialogCloseListener(loader, widgetList, title,
                        adapter, letterBar, dialog);
                closeButton.setOnClickListener(closeListener);
                loader.loadingView.setVisibility(View.GONE);
                dialog.show();
                // The key listener is built around the same close listener that the close button
                // uses.
                dialog.setOnKeyListener(new WidgetDialogKeyListener(closeListener));
                // An interstitial load starts only for non-premium users outside the grace period,
                // and only when no load is in flight and no ad is cached. The loading flag is set
                // before the call, so another trigger in the meantime does not start a second
                // load.
                if (loader.getActivity() != null && !AppUtils.isPremium(loader.activity)) {
                    FragmentActivity adActivity = loader.activity;
                    if (!InterstitialAds.inGracePeriod(adActivity) && !InterstitialAds.loading
                            && InterstitialAds.loadedAd == null) {
                        InterstitialAds.loading = true;
                        o5.c_2 builder = new o5.c_2(7);
                        W2.a_2.a(adActivity, "ca-app-pub-0000000000000000/0000000000", new K2.d_2(builder),
                                new AdLoadListener());
                    }
                }
            } else {
                Toast.makeText(loader.activity, "No widgets found or failed to load.", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Handles a widget row: a valid position removes and persists the widget, and anything
        // else restores the row.
        case 24: {
            WidgetListAdapter adapter = (WidgetListAdapter) target;
            WidgetViewHolder holder = (WidgetViewHolder) argument;
            int position = holder.getBindingAdapterPosition();
            ContentLoader loader = (ContentLoader) adapter.owner;
            // Besides NO_POSITION (-1), positions at or beyond the list size are rejected, since
            // they no longer match a stored widget.
            if (position != -1 && position < loader.widgets.size()) {
                loader.widgets.remove(position);
                // The shortened list is saved under "widget_page" before the adapter is notified.
                loader.storage.saveList("widget_page", loader.widgets);
                loader.widgetsAdapter.notifyItemRemoved(position);
                RecyclerView.Adapter widgetsAdapter = loader.widgetsAdapter;
                int size = loader.widgets.size();
                widgetsAdapter.notifyItemRangeChanged(position, size);
            } else {
                // The row's content view is put back at zero offset and full opacity, and the
                // whole list is rebound.
                View view = holder.contentView;
                view.setTranslationX(0.0F);
                view.setAlpha(1.0F);
                loader.widgetsAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Recounts one package's notifications after a change and publishes the count. An ongoing
        // notification in argument causes no update at all.
        default: {
            MyNotificationService service = (MyNotificationService) target;
            StatusBarNotification notification = (StatusBarNotification) argument;
            String packageName = notification.getPackageName();
            if (!notification.isOngoing()) {
                try {
                    int count = 0;
                    // Only non-ongoing notifications from the same package are counted. For
                    // example, three active ones from that package, one of them ongoing, give a
                    // count of 2.
                    StatusBarNotification[] activeNotifications = service.getActiveNotifications();
                    if (activeNotifications != null) {
                        for (StatusBarNotification active : activeNotifications) {
                            if (active.getPackageName().equals(packageName) && !active.isOngoing()) {
                                count++;
                            }
                        }
                    }
                    ConcurrentHashMap counts = MyNotificationService.notificationCounts;
                    // A zero count removes the package, so the map holds only positive counts.
                    if (count > 0) {
                        counts.put(packageName, count);
                    } else {
                        counts.remove(packageName);
                    }

                    Log.d("MyNotificationService", "Notification Update: " + packageName + " Count: " + count);
                    Intent intent = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
                    intent.putExtra("package_name", packageName);
                    // The local broadcast names the package in its package_name extra and is sent
                    // only after the map is updated. An exception anywhere above is printed and
                    // skips the broadcast.
                    LocalBroadcastManager.getInstance(service.appContext).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        }
    }
}
