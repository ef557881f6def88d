/*
 * Runs one of several deferred UI and maintenance jobs, chosen by the action code given at
 * construction, against a target object whose type that code fixes. Callers such as
 * HomeClickListener wrap themselves with a code and post the runner to a Handler, so the work
 * happens after a delay on that Handler's thread. The jobs read and change static views and fields
 * held by HomeFragment and SearchFragment, so they assume those are already set. Action 9 reposts
 * this same instance to the poller's handler, forming a one-second loop, while every other action
 * runs once.
 */
package app.launcher.quickui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.ActivityStarter;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.customs.PopupHelper;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import appset.AppSetIdManager;
import media.MediaPoller;

public final class DelayedActionRunner implements Runnable {
    /**
     * Selects the branch in run: codes 0 to 9 each have their own case, and any other value runs
     * the app set ID expiry check.
     */
    public final int action;
    /**
     * Cast in run to a type fixed by action: HomeClickListener for 0 and 3, FragmentActivity for
     * 1, unused for 2, UiRefreshTask for 4, SearchFragment for 5, ButtonClickListener for 6,
     * LoaderHolder for 7, NewsActivity for 8, MediaPoller for 9 and AppSetIdManager otherwise; a
     * mismatched pair throws ClassCastException when run.
     */
    public final Object target;

    public DelayedActionRunner(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                HomeClickListener settingsListener = (HomeClickListener) this.target;
                HomeFragment settingsHome = settingsListener.fragment;
                settingsHome.startActivity(new Intent(settingsHome.activity, SettingsPage.class));
                // The no-argument Handler binds to the current thread's Looper, so this must run
                // on a Looper thread; AnimationEndRunnable(10) fires one second after the settings
                // page is started.
                new Handler().postDelayed(new AnimationEndRunnable(10), 1000L);
                break;
            case 1:
                int screenWidth = HomeFragment.screenWidth;
                Activity activity = (FragmentActivity) this.target;
                View rootView = activity.getWindow().getDecorView().getRootView();
                rootView.setDrawingCacheEnabled(true);
                Bitmap.createBitmap(rootView.getDrawingCache());
                activity.startActivity(new Intent(activity, DialerActivity.class));
                break;
            case 2:
                // Returns the orbit controls to their resting pose over 300 ms: panel at zero
                // offset, bottom bar lowered by 3% of screen height (a height of 2000 gives 2000 *
                // 3 / 100 = 60 px), center at full scale, items and label opaque, background at
                // 0.8 alpha and dial at 0 degrees.
                HomeFragment.orbitPanel.animate().translationY(0.0f).setDuration(300L);
                HomeFragment.bottomBar.animate().translationY(HomeFragment.screenHeight * 3 / 100).setDuration(300L);
                HomeFragment.orbitCenter.animate().scaleX(1.0f).setDuration(300L);
                HomeFragment.orbitCenter.animate().scaleY(1.0f).setDuration(300L);
                HomeFragment.orbitItemTop.animate().alpha(1.0f).setDuration(300L);
                HomeFragment.orbitItemRight.animate().alpha(1.0f).setDuration(300L);
                HomeFragment.orbitItemBottom.animate().alpha(1.0f).setDuration(300L);
                HomeFragment.orbitItemLeft.animate().alpha(1.0f).setDuration(300L);
                HomeFragment.orbitBackground.animate().alpha(0.8f).setDuration(300L);
                HomeFragment.orbitLabel.animate().alpha(1.0f).setDuration(300L);
                AppUtils.rotateDial(0.0f);
                break;
            case 3:
                AppUtils.rotateDial(0.0f);
                HomeClickListener flashListener = (HomeClickListener) this.target;
                HomeFragment flashHome = flashListener.fragment;
                String cameraId = null;
                // A null hostActivity is treated as having no camera, so only a toast is shown and
                // the torch flag is left alone.
                if (flashHome.hostActivity == null) {
                    Toast.makeText(flashHome.activity, "No camera available", Toast.LENGTH_SHORT).show();
                } else {
                    PopupWindow popup = PopupHelper.popupWindow;
                    // When the popup is open, this tap only closes it and the torch is not
                    // toggled.
                    if (popup != null && popup.isShowing()) {
                        PopupHelper.popupWindow.dismiss();
                    } else {
                        CameraManager cameraManager = (CameraManager) flashHome.activity.getSystemService(Context.CAMERA_SERVICE);
                        try {
                            // first back-facing camera that has a flash unit
                            for (String id : cameraManager.getCameraIdList()) {
                                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                                Boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                                Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                                if (flashAvailable != null && flashAvailable.booleanValue() && lensFacing != null && lensFacing.intValue() == 1) {
                                    cameraId = id;
                                    break;
                                }
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                            Toast.makeText(flashHome.activity, "Camera access error", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With no back camera that has a flash, a long toast from a string
                        // resource is shown and torchOn is not flipped.
                        if (cameraId == null) {
                            Toast.makeText(flashHome.activity, flashHome.activity.getString(2131821442), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The flag flips before setTorchMode, and back when that fails; the icon tint
                        // follows the flag: the accent color when on, #efefef when off.
                        boolean enable = flashHome.torchOn = !flashHome.torchOn;
                        try {
                            cameraManager.setTorchMode(cameraId, enable);
                            if (flashHome.torchOn) {
                                HomeFragment.flashlightIcon.getDrawable().setColorFilter(AppUtils.getAccentColor(flashHome.activity), PorterDuff.Mode.MULTIPLY);
                            } else {
                                HomeFragment.flashlightIcon.getDrawable().setColorFilter(Color.parseColor("#efefef"), PorterDuff.Mode.MULTIPLY);
                            }
                        } catch (CameraAccessException | IllegalArgumentException e) {
                            e.printStackTrace();
                            // Restores the flag to its value before the flip, so it keeps matching
                            // the torch's real state; the icon tint is left as it was on this
                            // path.
                            flashHome.torchOn = !enable;
                            Toast.makeText(flashHome.activity, "Unable to toggle flashlight", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 4:
                SearchFragment search = (SearchFragment) ((UiRefreshTask) this.target).owner.owner;
                // The trimmed length decides whether to search, so a query of only spaces counts
                // as empty, while the untrimmed text is used for matching.
                int length = SearchFragment.searchEditText.getText().toString().trim().length();
                // Both lists are cleared on every run, so a blank query or disabled app search
                // leaves them empty when the adapter is notified below.
                search.filteredApps.clear();
                search.tempList.clear();
                if (length > 0) {
                    String query = SearchFragment.searchEditText.getText().toString();
                    if (search.isAppSearchEnabled) {
                        for (AppEntry appEntry : (java.util.ArrayList<AppEntry>) search.allApps) {
                            if (search.filteredApps.size() == 0) {
                                search.emptyLayout.setVisibility(View.GONE);
                            }
                            // Prefix matches come first and ignore case; for query "ca", "Camera"
                            // and "Calendar" match.
                            if (appEntry.label.toLowerCase().startsWith(query.toLowerCase())) {
                                search.filteredApps.add(appEntry);
                            }
                        }
                        // With fewer than four prefix hits, labels containing the query anywhere
                        // are appended after them, skipping entries already added; for "cam",
                        // "Webcam" follows "Camera".
                        if (search.filteredApps.size() < 4) {
                            for (AppEntry appEntry2 : (java.util.ArrayList<AppEntry>) search.allApps) {
                                if (appEntry2.label.toLowerCase().contains(query.toLowerCase()) && !search.filteredApps.contains(appEntry2)) {
                                    search.filteredApps.add(appEntry2);
                                }
                            }
                        }
                        if (search.filteredApps.size() > 0) {
                            search.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        search.adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Reached when the trimmed query is empty or app search is off.
                search.adapter.notifyDataSetChanged();
                break;
            case 5:
                SearchFragment search2 = (SearchFragment) this.target;
                // The popup opens only while the fragment still has an activity; the haptic
                // feedback below fires either way.
                if (search2.activity != null && search2.getActivity() != null) {
                    PopupHelper.showPopup(search2.getActivity(), SearchFragment.resultsHolder, SearchFragment.touchDownY, SearchFragment.touchDownX, SearchFragment.pendingQuery, SearchFragment.lastQuery, SearchFragment.selectedIndex, SearchFragment.selectedPackage, false, false, false, null);
                }
                SearchFragment.resultsHolder.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                break;
            // Tries each launch in order and stops at the first ActivityStarter.start or startApp call
            // that returns true. The order is VOICE_ASSIST, ASSIST, the configured assistant
            // component, four named packages, speech recognition, then web search. If every attempt
            // fails, a toast is shown and the voice input settings intent is passed to
            // ActivityStarter.start.
            case 6:
                SearchFragment voiceSearch = ((ButtonClickListener) this.target).owner;
                voiceSearch.clearButton.animate().scaleY(1.0f);
                voiceSearch.clearButton.animate().scaleX(1.0f);
                FragmentActivity assistantHost = voiceSearch.activity;
                if (!ActivityStarter.start(assistantHost, new Intent("android.intent.action.VOICE_ASSIST"))
                        && !ActivityStarter.start(assistantHost, new Intent("android.intent.action.ASSIST"))) {
                    ComponentName assistantComponent = null;
                    try {
                        String assistant = Settings.Secure.getString(assistantHost.getContentResolver(), "assistant");
                        ComponentName component;
                        // The "assistant" secure setting is preferred; when it is empty or does
                        // not unflatten to a component name, "voice_interaction_service" is tried
                        // instead.
                        if (TextUtils.isEmpty(assistant) || (component = ComponentName.unflattenFromString(assistant)) == null) {
                            String voiceService = Settings.Secure.getString(assistantHost.getContentResolver(), "voice_interaction_service");
                            if (!TextUtils.isEmpty(voiceService)) {
                                component = ComponentName.unflattenFromString(voiceService);
                                if (component != null) {
                                    assistantComponent = component;
                                }
                            }
                        } else {
                            assistantComponent = component;
                        }
                    } catch (Throwable e) {
                        // no assistant configured in the secure settings
                    }
                    // A component found above is launched as MAIN with FLAG_ACTIVITY_NEW_TASK; if
                    // none was found or that launch fails, the fixed packages are tried in order
                    // through startApp.
                    if ((assistantComponent == null || !ActivityStarter.start(assistantHost,
                            new Intent("android.intent.action.MAIN").setComponent(assistantComponent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                            && !ActivityStarter.startApp(assistantHost, "com.google.android.googlequicksearchbox")
                            && !ActivityStarter.startApp(assistantHost, "com.samsung.android.bixby.agent")
                            && !ActivityStarter.startApp(assistantHost, "com.samsung.android.app.spage")
                            && !ActivityStarter.startApp(assistantHost, "com.huawei.intelligent")) {
                        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH")
                                .putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                        if (!TextUtils.isEmpty("")) {
                            intent.putExtra("android.speech.extra.PROMPT", "");
                        }
                        if (!ActivityStarter.start(assistantHost, intent)
                                && !ActivityStarter.start(assistantHost, new Intent("android.intent.action.WEB_SEARCH"))) {
                            Toast.makeText(assistantHost, "No voice assistant available on this device.", Toast.LENGTH_SHORT).show();
                            // Sent only after every earlier attempt has failed, so the user lands
                            // on the voice input settings screen.
                            ActivityStarter.start(assistantHost, new Intent("android.settings.VOICE_INPUT_SETTINGS"));
                        }
                    }
                }
                break;
            case 7:
                ContentLoader loader = ((LoaderHolder) this.target).loader;
                if (loader.activity != null) {
                    // Loading runs on a new thread as ContentLoadTask action 1, and only while the
                    // loader still holds an activity.
                    new Thread(new ContentLoadTask(loader, 1)).start();
                    break;
                }
                break;
            case 8:
                View view = ((NewsActivity) this.target).fadeInView;
                if (view != null) {
                    // A null fadeInView is skipped without error.
                    view.animate().alpha(1.0f);
                    break;
                }
                break;
            case 9:
                MediaPoller poller = (MediaPoller) this.target;
                // Once isActive returns false, the runner is not reposted and the loop ends.
                if (poller.isActive()) {
                    MediaPoller.updateMediaInfo(poller.getHostContext());
                    poller.handler.postDelayed(this, 1000L);
                    break;
                }
                break;
            default:
                // drops the app set ID once it has been unused for 390 days
                AppSetIdManager manager = (AppSetIdManager) this.target;
                long lastUsed = AppSetIdManager.getPreferences((Context) manager.context).getLong("app_set_id_last_used_time", -1L);
                // A stored value of -1 means no timestamp and keeps expiry at -1, so nothing is
                // cleared; for lastUsed 1,000,000,000,000 ms, expiry is 1,033,696,000,000 ms.
                long expiry = lastUsed != -1 ? lastUsed + 33696000000L : -1L;
                if (expiry != -1 && System.currentTimeMillis() > expiry) {
                    Context context = (Context) manager.context;
                    // commit writes at once and returns false on failure, which is only logged;
                    // the timestamp removal below is still attempted.
                    if (!AppSetIdManager.getPreferences(context).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        // String.valueOf never yields null here, so the bare message is logged
                        // only for an empty package name.
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                    }
                    // The timestamp key is removed from the "app_set_id_storage" preferences file,
                    // opened by name.
                    if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName2) : new String("Failed to clear app set ID last used time for App "));
                        break;
                    }
                }
                break;
        }
    }
}
