/*
 * Carries out settings, billing and tutorial actions as a deferred Runnable: the constructor
 * stores a target, a kind code and an optional extra object, and run switches on kind, casting
 * target and extra to the types that kind needs. Most kinds take a SettingsHolder and act on its
 * page: they open activities or links, build picker dialogs pre-filled from shared preferences, or
 * set the static AppUtils refresh flags and close the page. Kind 0 starts the tutorial, kind 1
 * fills the billing page with loaded products, and any kind above 16 shows the voice settings
 * dialog for a PageHolder.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import billing.OfferDetails;
import billing.ProductDetails;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import dialogs.StyledDialog;
import app.launcher.quickui.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Picks the branch in run; a target or extra of the wrong type only shows up as a
     * ClassCastException once run executes.
     */
    public final int kind;
    /**
     * Second argument for kinds that need one: SharedPreferences for kind 0, an ArrayList of
     * products for kind 1 and the tapped View for kind 8; the other kinds ignore it.
     */
    public final Object extra;
    public final Object target;

    /**
     * Argument order differs from field order: target first, then kind, then extra.
     */
    public DeferredActionRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        Object obj2 = this.extra;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj;
                // Starts the tutorial only when it is not already running, and writes the shown
                // flag only in that case, so a skipped start leaves the preference untouched;
                // apply persists the flag in the background.
                if (!MainActivity.isTutorialMode) {
                    mainActivity.startTutorialFlow();
                    ((SharedPreferences) obj2).edit().putBoolean("tutorial_shown_v1", true).apply();
                    break;
                }
                break;
            case 1:
                BillingHolder billingHolder = (BillingHolder) obj;
                // Swaps the loading view for the content and enables purchase as soon as this
                // runs, even when the product list is empty.
                billingHolder.page.loadingView.setVisibility(View.GONE);
                NewBillingPage newBillingPage = billingHolder.page;
                newBillingPage.contentView.setVisibility(View.VISIBLE);
                newBillingPage.purchaseButton.setEnabled(true);
                ArrayList arrayList = (ArrayList) obj2;
                // Appends to whatever the page already holds; only the element at index 0 is used
                // for the price below.
                newBillingPage.products.addAll(arrayList);
                if (newBillingPage.products.size() > 0) {
                    ProductDetails productDetails = (ProductDetails) newBillingPage.products.get(0);
                    if (productDetails != null) {
                        productDetails.getOfferDetails();
                        OfferDetails offerDetails = productDetails.getOfferDetails();
                        // A first product with no offer details throws NullPointerException here,
                        // before any price is stored or shown.
                        Objects.requireNonNull(offerDetails);
                        NewBillingPage newBillingPage2 = newBillingPage.activity;
                        boolean z = AppUtils.refreshPending;
                        SharedPreferences.Editor edit = MainActivity.getSharedPreferences(newBillingPage2).edit();
                        String str = offerDetails.formattedPrice;
                        // The formatted price is saved under in_app_price and appended to the
                        // button text, e.g. a price string of 2.99 € gives "Unlock Full Access -
                        // 2.99 €".
                        edit.putString("in_app_price", str).apply();
                        new Bundle().putString("billing_page_money", "price_" + str);
                        newBillingPage.purchaseButton.setText("Unlock Full Access - " + str);
                    }
                }
                // Logs the total size after appending, which counts products added by earlier runs
                // too.
                Log.d("pd_size", newBillingPage.products.size() + " number of products");
                break;
            case 2:
                SettingsPage settingsPage = ((SettingsHolder) obj).page;
                settingsPage.startActivity(new Intent(settingsPage.activity, IconPackActivity.class));
                break;
            case 3:
                // Kinds 3 to 6 differ only in refreshTarget (2, 7, 3 and 4): each marks a refresh
                // as pending, clears HomeFragment.initialized and closes the settings page,
                // leaving the refresh itself to whatever code reads these statics.
                AppUtils.refreshPending = true;
                AppUtils.refreshTarget = 2;
                HomeFragment.initialized = false;
                ((SettingsHolder) obj).page.finish();
                break;
            case 4:
                AppUtils.refreshPending = true;
                AppUtils.refreshTarget = 7;
                HomeFragment.initialized = false;
                ((SettingsHolder) obj).page.finish();
                break;
            case 5:
                AppUtils.refreshPending = true;
                AppUtils.refreshTarget = 3;
                HomeFragment.initialized = false;
                ((SettingsHolder) obj).page.finish();
                break;
            case 6:
                AppUtils.refreshPending = true;
                AppUtils.refreshTarget = 4;
                HomeFragment.initialized = false;
                ((SettingsHolder) obj).page.finish();
                break;
            case 7:
                SettingsPage settingsPage2 = ((SettingsHolder) obj).page;
                settingsPage2.startActivity(new Intent(settingsPage2.activity, LockedAppsActivity.class));
                break;
            case 8:
                // Plays the click effect on the tapped view passed in as extra before the dialog
                // is built.
                AppUtils.playClickEffect((View) obj2);
                SettingsPage settingsPage3 = ((SettingsHolder) obj).page;
                SettingsPage context = settingsPage3.activity;
                Intent intent = new Intent("android.intent.action.VOICE_COMMAND");
                PackageManager packageManager = context.getPackageManager();
                // Candidates are the activities answering VOICE_COMMAND followed by those
                // answering ASSIST, in one list whose order sets the order of the radio buttons.
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
                queryIntentActivities.addAll(packageManager.queryIntentActivities(new Intent("android.intent.action.ASSIST"), 65536));
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.assistant_picker_dialog);
                Typeface typeface = AppUtils.getTypeface(context);
                TextView textView = (TextView) dialog.findViewById(R.id.assistant_sub_header);
                RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.assistant_picker_rg_pers);
                Button button = (Button) dialog.findViewById(R.id.set_assistant_btn);
                Button button2 = (Button) dialog.findViewById(R.id.cancel_btn);
                ((LinearLayout) dialog.findViewById(R.id.lay)).setBackground(AppUtils.getPanelBackground(context, 20, true));
                textView.setTypeface(typeface);
                button.setTypeface(typeface);
                button.setBackground(AppUtils.getPrimaryButtonBackground(context));
                button2.setBackground(AppUtils.getSecondaryButtonBackground(context));
                button2.setTypeface(typeface);
                PackageManager packageManager2 = context.getPackageManager();
                // The saved assistant package is read once and compared with each candidate's
                // package to pre-check its button.
                String string = MainActivity.getSharedPreferences(context).getString("assistant_pkg", "");
                for (int i = 0; i < queryIntentActivities.size(); i++) {
                    ResolveInfo resolveInfo = queryIntentActivities.get(i);
                    RadioButton radioButton = new RadioButton(context);
                    // Each button's id is its index in queryIntentActivities, and that same list
                    // goes to RadioClickListener, so a checked id points back at its candidate.
                    radioButton.setId(i);
                    radioButton.setText(resolveInfo.loadLabel(packageManager2).toString());
                    radioButton.setTypeface(typeface);
                    radioButton.setTextColor(Color.WHITE);
                    // -1 is opaque white as an ARGB int, tinting the radio circle to match the
                    // white label.
                    radioButton.getButtonDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                    if (string != null && string.equals(resolveInfo.activityInfo.packageName)) {
                        radioButton.setChecked(true);
                    }
                    radioGroup.addView(radioButton);
                }
                // Set hands the group, the candidates, the package manager and the dialog to
                // RadioClickListener; cancel only gets the dialog.
                button.setOnClickListener(new RadioClickListener(radioGroup, queryIntentActivities, context, packageManager2, dialog, 0));
                button2.setOnClickListener(new DismissClickListener(dialog, 0));
                AppUtils.styleWindow(dialog.getWindow());
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(window.getAttributes());
                    // Width is 90% of the screen, e.g. a 1080 px wide display gives 972 px; height
                    // -2 is the wrap-content value, so the dialog grows with its list.
                    layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9d);
                    layoutParams.height = -2;
                    window.setAttributes(layoutParams);
                }
                break;
            case 9:
                // Any failure to open the link, such as no activity handling the VIEW intent, is
                // caught and ignored, so the tap simply does nothing.
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse("https://launcher.example/privacypolicy.html"));
                    ((SettingsHolder) obj).page.startActivity(intent2);
                    break;
                } catch (Exception unused2) {
                    break;
                }
            case 10:
                Context context2 = ((SettingsHolder) obj).page.activity;
                // Opens the store page of this app's own package.
                AppUtils.openStorePage(context2, context2.getPackageName());
                break;
            case 11:
                SettingsPage settingsPage4 = ((SettingsHolder) obj).page;
                // If the developer page cannot be opened, the exception is caught and a store page
                // for a fixed package is opened instead.
                try {
                    settingsPage4.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                    break;
                } catch (Exception unused3) {
                    AppUtils.openStorePage(settingsPage4.activity, "com.example.scifi.launcher");
                    break;
                }
            case 12:
                SettingsPage settingsPage5 = ((SettingsHolder) obj).page;
                StyledDialog dialog2 = new StyledDialog(settingsPage5.activity);
                dialog2.setContentView(R.layout.default_launcher_dialog);
                // Shown before its views are looked up and styled; the button then gets a
                // PageHolder of kind 2 as its click listener.
                dialog2.show();
                ((ConstraintLayout) dialog2.findViewById(R.id.bg_l)).setBackground(AppUtils.getPanelBackground(settingsPage5.activity, 0, false));
                TextView textView2 = (TextView) dialog2.findViewById(2131297164);
                TextView textView3 = (TextView) dialog2.findViewById(R.id.btn);
                textView2.setTypeface(settingsPage5.appFont);
                textView3.setTypeface(settingsPage5.appFont);
                textView3.setBackground(AppUtils.getPrimaryButtonBackground(settingsPage5.activity));
                textView3.setOnClickListener(new PageHolder(settingsPage5, 2));
                break;
            case 13:
                SettingsHolder settingsHolder = (SettingsHolder) obj;
                Intent intent3 = new Intent("zennotec.launcher.orbitui.SHARE_SETUP");
                SettingsPage settingsPage6 = settingsHolder.page;
                // The broadcast reaches only receivers registered with this process's
                // LocalBroadcastManager, and the page finishes right after sending it.
                LocalBroadcastManager.getInstance(settingsPage6.activity).sendBroadcast(intent3);
                settingsPage6.finish();
                break;
            case 14:
                SettingsPage settingsPage7 = ((SettingsHolder) obj).page;
                StyledDialog dialog3 = new StyledDialog(settingsPage7.activity);
                dialog3.setContentView(R.layout.click_effect_picker_dialog);
                dialog3.show();
                TextView textView4 = (TextView) dialog3.findViewById(2131296540);
                RadioGroup radioGroup2 = (RadioGroup) dialog3.findViewById(2131296550);
                RadioButton radioButton2 = (RadioButton) dialog3.findViewById(2131297125);
                RadioButton radioButton3 = (RadioButton) dialog3.findViewById(2131297126);
                RadioButton radioButton4 = (RadioButton) dialog3.findViewById(R.id.std_effect3);
                RadioButton radioButton5 = (RadioButton) dialog3.findViewById(R.id.std_effect4);
                RadioButton radioButton6 = (RadioButton) dialog3.findViewById(R.id.std_effect5);
                RadioButton radioButton7 = (RadioButton) dialog3.findViewById(R.id.no_effect);
                textView4.setTypeface(settingsPage7.appFont);
                radioButton7.setTypeface(settingsPage7.appFont);
                radioButton2.setTypeface(settingsPage7.appFont);
                radioButton3.setTypeface(settingsPage7.appFont);
                radioButton4.setTypeface(settingsPage7.appFont);
                radioButton5.setTypeface(settingsPage7.appFont);
                radioButton6.setTypeface(settingsPage7.appFont);
                // Stored effect index defaults to 1 when it was never set.
                int i2 = MainActivity.getSharedPreferences(settingsPage7.activity).getInt("click_sound_effect", 1);
                // noSoundEffect is tested before the indices 0 to 4, so if it equals one of them
                // the no-effect button wins; e.g. a stored 3 checks std_effect4, and any value
                // outside these falls back to the first effect button.
                if (i2 == AppUtils.noSoundEffect) {
                    radioButton7.setChecked(true);
                } else if (i2 == 0) {
                    radioButton2.setChecked(true);
                } else if (i2 == 1) {
                    radioButton3.setChecked(true);
                } else if (i2 == 2) {
                    radioButton4.setChecked(true);
                } else if (i2 == 3) {
                    radioButton5.setChecked(true);
                } else if (i2 == 4) {
                    radioButton6.setChecked(true);
                } else {
                    radioButton2.setChecked(true);
                }
                // The listener is attached only after the initial check, so restoring the saved
                // choice does not trigger it.
                radioGroup2.setOnCheckedChangeListener(new RadioSelectionListener(settingsPage7, 2));
                break;
            case 15:
                SettingsPage settingsPage8 = ((SettingsHolder) obj).page;
                Toast.makeText(settingsPage8.activity, settingsPage8.getString(R.string.coming_soon_del_msg), Toast.LENGTH_SHORT).show();
                break;
            case 16:
                SettingsPage settingsPage9 = ((SettingsHolder) obj).page;
                settingsPage9.startActivity(new Intent(settingsPage9.activity, UnreadNotificationBadge.class));
                break;
            default:
                // Default branch takes a PageHolder, not a SettingsHolder, and builds the voice
                // assistant dialog on the page's activity.
                SettingsPage settingsPage10 = ((PageHolder) obj).page.activity;
                boolean pending = AppUtils.refreshPending;
                StyledDialog dialog4 = new StyledDialog(settingsPage10);
                dialog4.setContentView(R.layout.voice_assistant_voice_settings_dialog);
                dialog4.show();
                Typeface typeface2 = AppUtils.getTypeface(settingsPage10);
                TextView textView5 = (TextView) dialog4.findViewById(2131296766);
                Switch soundSwitch = (Switch) dialog4.findViewById(R.id.sw);
                RadioGroup radioGroup3 = (RadioGroup) dialog4.findViewById(2131297170);
                RadioButton radioButton8 = (RadioButton) dialog4.findViewById(2131297125);
                RadioButton radioButton9 = (RadioButton) dialog4.findViewById(2131297126);
                textView5.setTypeface(typeface2);
                soundSwitch.setTypeface(typeface2);
                radioButton8.setTypeface(typeface2);
                radioButton9.setTypeface(typeface2);
                // Sound defaults to on; the voice choice group is visible only while sound is on,
                // and ToggleVisibilityListener is handed that group for when the switch changes.
                if (MainActivity.getSharedPreferences(settingsPage10).getBoolean("isVoiceAssistantSoundOn", true)) {
                    soundSwitch.setChecked(true);
                    radioGroup3.setVisibility(View.VISIBLE);
                } else {
                    soundSwitch.setChecked(false);
                    radioGroup3.setVisibility(View.GONE);
                }
                soundSwitch.setOnCheckedChangeListener(new ToggleVisibilityListener(settingsPage10, radioGroup3));
                // Male voice is the default when the preference is missing; the switch and radio
                // states are both set before their listeners are attached, so restoring them
                // triggers no listener.
                if (MainActivity.getSharedPreferences(settingsPage10).getBoolean("isVoiceAssistantMale", true)) {
                    radioButton8.setChecked(true);
                } else {
                    radioButton9.setChecked(true);
                }
                radioGroup3.setOnCheckedChangeListener(new RadioSelectionListener(settingsPage10, 0));
                break;
        }
    }
}
