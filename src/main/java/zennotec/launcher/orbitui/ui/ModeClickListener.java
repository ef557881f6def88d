/*
 * Dispatches a click to one of seventeen behaviors chosen by mode, each casting the source and
 * extra objects captured at construction to the types that branch needs. Modes 0 to 15 have
 * explicit cases, and every other value, including negatives, falls to the default branch that
 * opens a news link. Most branches end by handing work to another component: they start an
 * activity, set a result and finish, dismiss a dialog, or schedule an animation whose end action
 * does the rest. The three fields are final and nothing else is stored, so one instance behaves
 * the same on every click of the view it is attached to.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.PickerAdapter;
import zennotec.launcher.orbitui.ui.activities.ShortcutEntry;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperAdapter;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Objects;

import callbacks.AnimationEndCallback;
import grid.GridAdapter;
import grid.GridClickAction;
import grid.GridItem;
import media.MediaWidgetHelper;
import app.launcher.quickui.ActiveToggle;
import app.launcher.quickui.AppPickerAdapter;
import app.launcher.quickui.ColorSettingsFragment;
import app.launcher.quickui.ContentLoader;
import app.launcher.quickui.DeletePresetListener;
import app.launcher.quickui.IconEntry;
import app.launcher.quickui.IconPickerAdapter;
import screens.LaunchFragment;
import screens.WidgetGroup;
import app.launcher.quickui.WidgetItem;
import screens.WidgetPickerCallback;
import screens.WidgetPreviewAdapter;

/**
 * Routes clicks for many screens through one class. The meaning and type of source and extra
 * depend on mode, so a mismatched pair fails with a ClassCastException only when the view is
 * clicked.
 */
public final class ModeClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Any value outside 0 to 15 reaches the news-link default
     * rather than being ignored.
     */
    public final int mode;
    /**
     * Neither object is checked against mode when the listener is built, so each case's casts are
     * the only check.
     */
    public final Object source;
    public final Object extra;
    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                SettingsItemsAdapter settingsItemsAdapter = (SettingsItemsAdapter) this.source;
                LanguageOption option = (LanguageOption) this.extra;
                // Apply the chosen language as the application locale.
                LocaleListCompat locales = option.tag.isEmpty() ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(option.tag);
                // An empty tag gives the empty list, which makes AppCompat follow the system
                // languages again. Any other tag, such as "en-US,fr", is parsed as a
                // comma-separated list in order of preference.
                Objects.requireNonNull(locales);
                // AppCompat may recreate running activities to apply the new locales, so the
                // dismiss below can run while the screen is being rebuilt.
                AppCompatDelegate.setApplicationLocales(locales);
                // The dialog closes whether or not the locale changed.
                settingsItemsAdapter.dialog.dismiss();
                return;
            }
            case 1: {
                // Mode 2 has the same shape but casts to ParallaxWallpaperActivity, so swapping
                // the source between modes 1 and 2 fails the cast.
                LiveWallpaperActivity.handleWallpaperClick((LiveWallpaperActivity) this.source, (String) this.extra, v);
                return;
            }
            case 2: {
                ParallaxWallpaperActivity.handleWallpaperClick((ParallaxWallpaperActivity) this.source, (String) this.extra, v);
                return;
            }
            case 3: {
                WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) this.source;
                // Forwards the tapped item unchanged to the adapter's listener.
                wallpaperAdapter.listener.onWallpaperClicked((WallpaperItem) this.extra);
                return;
            }
            case 4: {
                PickerAdapter pickerAdapter = (PickerAdapter) this.source;
                // The adapter's owner must be a ShortcutPickerActivity here. Mode 14 casts the
                // same owner field of PickerAdapter to WidgetPickerCallback instead.
                androidx.activity.ComponentActivity shortcutActivity = (ShortcutPickerActivity) pickerAdapter.owner;
                // The entry's package and class are set explicitly, so only that component
                // receives the CREATE_SHORTCUT request.
                Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
                ShortcutEntry shortcutEntry = (ShortcutEntry) this.extra;
                intent.setClassName(shortcutEntry.packageName, shortcutEntry.className);
                // Any failure to start it, such as a missing or non-exported activity, shows a
                // toast instead of crashing. The result comes back under
                // ShortcutPickerActivity.requestCode.
                try {
                    shortcutActivity.startActivityForResult(intent, ShortcutPickerActivity.requestCode);
                    return;
                } catch (Exception e) {
                    Toast.makeText(shortcutActivity, "Could not open shortcut picker", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 5: {
                GridAdapter gridAdapter = (GridAdapter) this.source;
                // The scales are read before animating so the end action receives the pre-press
                // values. For example, 1.0 shrinks to 0.85 over 80 ms before the item's action
                // runs.
                float scaleX = v.getScaleX();
                float scaleY = v.getScaleY();
                // Only the shrink is animated here. GridClickAction receives the view, the
                // original scales and the item, and it runs once the 80 ms animation completes.
                v.animate().scaleX(scaleX * 0.85f).scaleY(0.85f * scaleY).setDuration(80L).withEndAction(new GridClickAction(gridAdapter, v, scaleX, scaleY, (GridItem) this.extra)).start();
                return;
            }
            case 6: {
                AppPickerAdapter appPickerAdapter = (AppPickerAdapter) this.source;
                // The extra keys must match what the caller of AppPickerActivity reads. -1 is
                // Activity.RESULT_OK.
                Intent intent2 = new Intent();
                AppEntry appEntry = (AppEntry) this.extra;
                intent2.putExtra("package_name", appEntry.packageName);
                intent2.putExtra("activity_name", appEntry.className);
                intent2.putExtra("user_handle", appEntry.user);
                // setResult must come before finish() for the caller of AppPickerActivity to
                // receive this intent in onActivityResult.
                Activity activity = (AppPickerActivity) appPickerAdapter.activity;
                activity.setResult(Activity.RESULT_OK, intent2);
                activity.finish();
                return;
            }
            case 7: {
                LaunchFragment launchFragment = (LaunchFragment) this.source;
                // The haptic tick fires before the launch, so it is felt even if starting the
                // intent takes a moment.
                AppUtils.performHapticFeedback(launchFragment.context);
                // The extra must already be a complete Intent. This branch adds nothing to it and
                // starts it from the fragment's context.
                launchFragment.context.startActivity((Intent) this.extra);
                return;
            }
            case 8: {
                // The extra is the preset name given to DeletePresetListener. It is used only if
                // the user confirms.
                ColorSettingsFragment colorSettingsFragment = (ColorSettingsFragment) this.source;
                // Deletion happens only through the positive button. The negative button has a
                // null listener, so it only closes the alert.
                new AlertDialog.Builder(colorSettingsFragment.context).setTitle(colorSettingsFragment.getString(R.string.delete_preset)).setMessage(colorSettingsFragment.getString(R.string.delete_preset_confirm)).setPositiveButton(colorSettingsFragment.getString(R.string.delete), new DeletePresetListener(colorSettingsFragment, (String) this.extra)).setNegativeButton(colorSettingsFragment.getString(R.string.cancel), null).show();
                return;
            }
            case 9: {
                // The card zooms out over 200 ms, and the callback receives the dialog only after
                // the animation ends.
                YoYo.with(Techniques.ZoomOut).duration(200L).onEnd(new AnimationEndCallback((Dialog) this.source, 29)).playOn((CardView) this.extra);
                return;
            }
            case 10: {
                IconPickerAdapter iconPickerAdapter = (IconPickerAdapter) this.source;
                // The feedback is triggered before the result is set, so it fires even though the
                // activity finishes right after.
                Activity activity2 = (IconPickerActivity) iconPickerAdapter.pickerActivity;
                AppUtils.performHapticFeedback(activity2);
                Intent intent3 = new Intent();
                IconEntry iconEntry = (IconEntry) this.extra;
                // These three extras form the icon result.
                intent3.putExtra("icon_unicode", iconEntry.unicode);
                intent3.putExtra("icon_is_brand", iconEntry.isBrand);
                intent3.putExtra("icon_name", iconEntry.name);
                // As in mode 6, the result is set before finish() so that it reaches the activity
                // that opened the icon picker.
                activity2.setResult(Activity.RESULT_OK, intent3);
                activity2.finish();
                return;
            }
            case 11: {
                ActiveToggle activeToggle = (ActiveToggle) this.source;
                // The click is ignored when getContext() returns null.
                if (activeToggle.getContext() != null) {
                    // Only the coarse location permission is checked. If it is granted, the lookup
                    // writes into the EditText passed as extra.
                    if (ContextCompat.checkSelfPermission(activeToggle.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        activeToggle.fetchLocation((EditText) this.extra);
                        return;
                    } else {
                        // The answer goes to the fragment's onRequestPermissionsResult under
                        // request code 1001. This click does not fetch the location itself in that
                        // case.
                        activeToggle.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 1001);
                        return;
                    }
                }
                return;
            }
            case 12: {
                ActiveToggle activeToggle2 = (ActiveToggle) this.source;
                // Nothing happens unless isAdded() is true and getContext() is non-null.
                if (!activeToggle2.isAdded() || activeToggle2.getContext() == null) {
                    return;
                }
                // The clear icon is removed from layout once the default location is applied.
                activeToggle2.applyLocation(AppUtils.getDefaultLocation(activeToggle2.getContext()));
                ((ImageView) this.extra).setVisibility(View.GONE);
                // The string is resolved only after the guards above have passed, so the fragment
                // is attached at that point.
                Toast.makeText(activeToggle2.getContext(), activeToggle2.getString(R.string.cleared_successfully), Toast.LENGTH_LONG).show();
                return;
            }
            case 13: {
                WidgetItem widgetItem = (WidgetItem) this.extra;
                WidgetPreviewAdapter previewAdapter = (WidgetPreviewAdapter) this.source;
                // The loader is read before the try block so that the catch block can still use
                // its context for the failure toast.
                ContentLoader contentLoader = previewAdapter.callback.page;
                try {
                    // Without the host or the manager, the click returns before allocating an id,
                    // and the picker dialog stays open.
                    if (MyApplication.appWidgetHost == null || MyApplication.appWidgetManager == null) {
                        return;
                    }
                    // The id comes from the shared host that MyApplication created, so it belongs
                    // to that host's widget ids.
                    int allocateAppWidgetId = MyApplication.appWidgetHost.allocateAppWidgetId();
                    Dialog dialog = previewAdapter.callback.dialog;
                    AppWidgetProviderInfo appWidgetProviderInfo = widgetItem.providerInfo;
                    // When binding succeeds silently, the widget is added at once and the
                    // permission request below is skipped.
                    if (MyApplication.appWidgetManager.bindAppWidgetIdIfAllowed(allocateAppWidgetId, appWidgetProviderInfo.provider)) {
                        contentLoader.addWidget(allocateAppWidgetId, appWidgetProviderInfo);
                        dialog.dismiss();
                        return;
                    }
                    // Binding was not allowed silently, so ask the user for permission.
                    Intent intent4 = new Intent("android.appwidget.action.APPWIDGET_BIND");
                    // These literal keys are the values of AppWidgetManager.EXTRA_APPWIDGET_ID and
                    // EXTRA_APPWIDGET_PROVIDER, which the system bind screen reads.
                    intent4.putExtra("appWidgetId", allocateAppWidgetId);
                    intent4.putExtra("appWidgetProvider", appWidgetProviderInfo.provider);
                    // The id is stored before the request is sent, so the result for request code
                    // 2023 can be matched to this widget.
                    contentLoader.pendingWidgetId = allocateAppWidgetId;
                    Log.d("WidgetPage", "Requesting bind for widgetId: " + allocateAppWidgetId + " provider: " + appWidgetProviderInfo.provider);
                    // The answer arrives at contentLoader under code 2023. The picker dialog
                    // closes at once, without waiting for the user's choice.
                    contentLoader.startActivityForResult(intent4, 2023, null);
                    dialog.dismiss();
                    return;
                } catch (Exception e) {
                    // Any exception from allocation, binding or starting the request lands here
                    // before dismiss() has run, so the picker dialog stays open behind the toast.
                    Log.e("WidgetLaunch", "Widget binding failed", e);
                    Toast.makeText(contentLoader.context, "Unable to bind widget.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 14: {
                // Reuses the open picker dialog and swaps the group list for that group's
                // previews.
                WidgetPickerCallback widgetPickerCallback = (WidgetPickerCallback) ((PickerAdapter) this.source).owner;
                ContentLoader contentLoader2 = widgetPickerCallback.page;
                Dialog dialog2 = widgetPickerCallback.dialog;
                RecyclerView recyclerView = (RecyclerView) dialog2.findViewById(R.id.recyclerView);
                TextView textView = (TextView) dialog2.findViewById(R.id.tvTitle);
                View bottomLayout = (LinearLayout) dialog2.findViewById(R.id.llBottom);
                WidgetGroup widgetGroup = (WidgetGroup) this.extra;
                // For example, a group titled "Clock" shows "CLOCK WIDGETS".
                textView.setText(widgetGroup.title.toUpperCase() + " WIDGETS");
                // The bottom bar is hidden, and previews are shown two per row.
                bottomLayout.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new GridLayoutManager(contentLoader2.context, 2));
                // The new callback wraps the same dialog, so a preview tap later dismisses this
                // dialog.
                recyclerView.setAdapter(new WidgetPreviewAdapter(contentLoader2.context, widgetGroup.widgets, new WidgetPickerCallback(contentLoader2, dialog2)));
                return;
            }
            case 15: {
                MediaWidgetHelper mediaWidgetHelper = (MediaWidgetHelper) this.source;
                // This is a raw list, so its element types are not checked here and are whatever
                // showItems accepts.
                ArrayList arrayList = (ArrayList) this.extra;
                MediaWidgetActivity mediaWidgetActivity = mediaWidgetHelper.activity;
                // The list is shown in the activity's own container field, so the branch relies on
                // that field being set.
                mediaWidgetActivity.showItems(mediaWidgetActivity.container, arrayList);
                return;
            }
            default: {
                // This adapter supplies the news activity that opens the link.
                IconPickerAdapter iconPickerAdapter2 = (IconPickerAdapter) this.source;
                NewsArticle newsArticle = (NewsArticle) this.extra;
                // Articles without a link ignore the tap. A non-null link is parsed as given and
                // opened with ACTION_VIEW.
                if (newsArticle.getLink() != null) {
                    Intent intent5 = new Intent("android.intent.action.VIEW", Uri.parse(newsArticle.getLink()));
                    // The default branch needs an IconPickerAdapter whose newsActivity field holds
                    // a NewsActivity. A different source fails the cast.
                    NewsActivity newsActivity = (NewsActivity) iconPickerAdapter2.newsActivity;
                    newsActivity.startActivity(intent5);
                    return;
                }
                return;
            }
        }
    }

    /**
     * The argument order is (source, mode, extra).
     */
    public ModeClickListener(Object source, int mode, Object extra) {
        // All three values are assigned once, so the branch and its data are fixed when the
        // listener is created.
        this.mode = mode;
        this.source = source;
        this.extra = extra;
    }
}
