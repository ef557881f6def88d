/*
 * Holds 22 deferred launcher actions, one per case plus a default, chosen by the integer fixed at
 * construction. Each case casts holder to the type it expects, so pairing an index with the wrong
 * holder type fails with ClassCastException when run() is called. ActionClickListener, for
 * example, builds one and posts it to run after a delay. When run() executes, it reads activities,
 * dialogs or pack names from the holder, then opens dialogs, starts activities, writes preferences
 * or sets static flags. Several cases build dialogs whose controls are wired to
 * RadioCheckedListener, SeekListener, PromptClickListener or RadioSelectionListener, and those
 * listeners carry the follow-up work.
 */
package zennotec.launcher.orbitui.ui;

import N4.n0_2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.IconPackCache;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import app.launcher.quickui.HomeFragment;
import app.launcher.quickui.HomeRefresher;

import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.material.imageview.ShapeableImageView;

import dialogs.StyledDialog;

import java.util.ArrayList;

// Deferred actions for launcher screens; the action index selects the behaviour and the holder type.
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(), and so also decides which type holder must be.
     */
    public final int action;
    /**
     * Context for the chosen branch, stored untyped. Index 0 needs an ActionClickListener, 2 an
     * IconPackScreenHolder, 3 an IconPackHolder, 4 a FinishClickListener, and 14 the SettingsPage
     * itself rather than a holder.
     */
    public final Object holder;

    public ActionRunnable(Object holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Object object=holder;

        switch (action) {
            case 0:
                MainActivity mainActivity = ((ActionClickListener) object).activity;
                DefaultLauncherChooser.open(mainActivity.context);
                Dialog dialog = mainActivity.dialog;

                // By the time this delayed step runs, the dialog field can be null or the dialog
                // already hidden. It is therefore dismissed only when it exists and is showing.
                if (dialog != null && dialog.isShowing()) {
                    ((ActionClickListener) object).activity.dialog.dismiss();
                }
                break;

            case 1:
                ((HiddenAppsActivity) ((HiddenAppsHolder) object).activity).loadHiddenApps();
                break;

            case 2:
                IconPackScreenHolder screenHolder = (IconPackScreenHolder) object;
                // The pressed preview scales back to full size over 150 ms while the customise
                // dialog is built.
                screenHolder.actioner.preview.animate().scaleX(1.0f).setDuration(150);
                screenHolder.actioner.preview.animate().scaleY(1.0f).setDuration(150);
                IconPackActivity iconPackActivity = screenHolder.actioner.host;

                Dialog customDialog = new Dialog(iconPackActivity);
                customDialog.setContentView(R.layout.icon_packs_cusom_dialog);
                // The dialog takes 90% of the screen width and 80% of its height, using integer
                // division. A 1080x2400 screen gives a 972x1920 dialog.
                customDialog.getWindow().setLayout(
                        screenHolder.actioner.screenWidth * 90 / 100,
                        screenHolder.actioner.screenHeight * 80 / 100
                );

                LinearLayout container = customDialog.findViewById(R.id.relativeLayoutss);
                container.setBackground(
                        AppUtils.getPanelBackground(
                                screenHolder.actioner.host, 10, true
                        )
                );

                ShapeableImageView iconPreview = customDialog.findViewById(R.id.icon);
                // The preview is a square 20% of the screen width, with a 5% margin on every side.
                // A 1080 px wide screen gives a 216 px icon with 54 px margins.
                int size = screenHolder.actioner.screenWidth * 20 / 100;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                int margin = screenHolder.actioner.screenWidth * 5 / 100;
                params.setMargins(margin, margin, margin, margin);

                iconPreview.setLayoutParams(params);
                GradientDrawable bg = new GradientDrawable();
                // The preview sits on a half-transparent, near-white fill.
                bg.setColor(Color.parseColor("#80fbfbfb"));
                iconPreview.setBackground(bg);

                RadioGroup radioGroup = customDialog.findViewById(R.id.radioGroup);
                RadioButton radioDefault = customDialog.findViewById(R.id.radioDefault);
                RadioButton radioCustom = customDialog.findViewById(R.id.radioCustom);

                TextView padding = customDialog.findViewById(R.id.padding);
                TextView radius = customDialog.findViewById(R.id.radius);
                TextView radiusIos = customDialog.findViewById(R.id.radius_ios);
                TextView scale = customDialog.findViewById(R.id.scale);

                padding.setTypeface(screenHolder.actioner.typeface);
                radius.setTypeface(screenHolder.actioner.typeface);
                radiusIos.setTypeface(screenHolder.actioner.typeface);
                scale.setTypeface(screenHolder.actioner.typeface);
                radioDefault.setTypeface(screenHolder.actioner.typeface);
                radioCustom.setTypeface(screenHolder.actioner.typeface);

                SeekBar seekPadding = customDialog.findViewById(R.id.snapPadding);
                SeekBar seekRadius = customDialog.findViewById(R.id.snapRadius);
                SeekBar seekIosRadius = customDialog.findViewById(R.id.snapRadiusIos);
                SeekBar seekScale = customDialog.findViewById(R.id.snapScale);

                // All four sliders run from 0 to 90. Each gets its own SeekListener sharing the
                // same preview, with modes 0 to 3 in the order padding, radius, radius_ios and
                // scale.
                seekPadding.setMax(90);
                seekRadius.setMax(90);
                seekIosRadius.setMax(90);
                seekScale.setMax(90);

                // Default is checked every time the dialog opens, before RadioCheckedListener mode
                // 0 is attached, so this initial check does not reach that listener.
                radioDefault.setChecked(true);

                TextView saveButton = customDialog.findViewById(R.id.saveButton);
                saveButton.setTypeface(screenHolder.actioner.typeface);
                saveButton.setBackground(AppUtils.getPrimaryButtonBackground(screenHolder.actioner.host));
                // Save goes to PromptClickListener mode 3, which is handed this dialog instance.
                saveButton.setOnClickListener(new PromptClickListener(screenHolder.actioner, customDialog, 3));

                radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(screenHolder.actioner, 0));
                seekPadding.setOnSeekBarChangeListener(new SeekListener(screenHolder.actioner, iconPreview, 0));
                seekRadius.setOnSeekBarChangeListener(new SeekListener(screenHolder.actioner, iconPreview, 1));
                seekIosRadius.setOnSeekBarChangeListener(new SeekListener(screenHolder.actioner, iconPreview, 2));
                seekScale.setOnSeekBarChangeListener(new SeekListener(screenHolder.actioner, iconPreview, 3));

                customDialog.show();
                break;

            case 3:
                IconPackHolder obj = (IconPackHolder) object;
                IconPackActivity mainActivity4 = ((IconPackActivity) obj.activity);
                // If the activity has no host, the whole branch is skipped, including the
                // "get_more" store search.
                if (mainActivity4.host != null) {
                    String packName = obj.packName;
                    // "get_more", compared without regard to case, is a pseudo-pack that opens a
                    // store search instead of applying icons.
                    if (!packName.equalsIgnoreCase("get_more")) {
                        Dialog ipDialog = (Dialog) obj.dialog;
                        int mode = obj.mode;
                        // Mode 0 restores the default icons with no premium check. Any other mode
                        // applies packName, but only for premium users.
                        if (mode == 0) {
                            // Clearing the static cache and resetting its loaded flag makes the
                            // icons rebuild for the new pack. The premium path below does the
                            // same.
                            IconPackCache.loaded = false;
                            IconPackCache.icons.clear();

                            IconPackActivity mainActivity4a = mainActivity4.host;
                            RecentAppsStore recentAppsStore = new RecentAppsStore(mainActivity4a);
                            String nativePackName = AppUtils.appsListKey;

                            // The list stored under AppUtils.appsListKey is removed and then saved
                            // back as an empty list, so the default pack starts with no entries
                            // there.
                            recentAppsStore.removeList(nativePackName);
                            recentAppsStore.saveList(nativePackName, new ArrayList<>());

                            SharedPreferences sp = MainActivity.getSharedPreferences(mainActivity4a);
                            sp.edit().putString("icon_pack_str", "default_app").apply();

                            mainActivity4.changed = true;
                            ipDialog.dismiss();
                            mainActivity4.currentPack = "default_app";
                            mainActivity4.applyIconPack();
                            mainActivity4.reloadIconsFor("default_app");
                        } else {
                            // A non-premium user sees the premium dialog, and the branch ends with
                            // the preference, cache and pack dialog left unchanged.
                            if (!AppUtils.isPremium(mainActivity4.host)) {
                                AppUtils.showPremiumDialog(mainActivity4);
                                break;
                            }
                            SharedPreferences sp2 = MainActivity.getSharedPreferences(mainActivity4.host);
                            sp2.edit().putString("icon_pack_str", packName).apply();

                            IconPackCache.loaded = false;
                            IconPackCache.icons.clear();

                            ((LinearLayout) obj.background).setBackgroundColor(0);
                            mainActivity4.changed = true;
                            mainActivity4.currentPack = packName;
                            mainActivity4.applyIconPack();
                            mainActivity4.reloadIconsFor(mainActivity4.currentPack);
                            ipDialog.dismiss();
                        }
                    } else {
                        // The market URI needs a store app to handle it. If none is installed,
                        // ActivityNotFoundException sends the same search to the web URL instead.
                        try {
                            Uri uri = Uri.parse("market://search?q=icon pack free");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mainActivity4.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Uri uri2 = Uri.parse("https://play.google.com/store/apps/search?q=icon pack free");
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                            mainActivity4.startActivity(intent2);
                        }
                    }
                }
                break;

            case 4:
                FinishClickListener holder8 = (FinishClickListener) object;
                NewBillingPage mainActivity5 = ((NewBillingPage) holder8.target);
                // A billing page that is finishing or destroyed gets no fade, toast or billing
                // flow.
                if (!mainActivity5.isFinishing() && !mainActivity5.isDestroyed()) {
                    Bundle params2 = new Bundle();
                    params2.putString("billing_page_click", "purchase_button");
                    mainActivity5.purchaseButton.animate().alpha(1.0f).setDuration(300);

                    // Only the first product is offered. An empty product list ends the branch
                    // silently, with no toast.
                    if (mainActivity5.products.size() > 0) {
                        billing.ProductDetails productDetails = (billing.ProductDetails) mainActivity5.products.get(0);
                        O1.c_2 client = mainActivity5.billingClient;

                        // If client is null or client.b() returns false, the user sees the "not
                        // ready" toast instead of the flow.
                        if (client != null && client.b()) {
                            // A null first product also ends silently.
                            if (productDetails != null) {
                                try {
                                    // Build the purchase parameters for the first product and launch the billing flow
                                    L1_2 builder = new L1_2(26, false);
                                    builder.o = productDetails;
                                    // The offer token is copied only when one exists. A
                                    // subscription product without a token is rejected by the
                                    // check below and ends in the failure toast.
                                    if (productDetails.getOfferDetails() != null) {
                                        productDetails.getOfferDetails().getClass();
                                        String offerToken = productDetails.getOfferDetails().offerToken;
                                        if (offerToken != null) {
                                            builder.p = offerToken;
                                        }
                                    }
                                    // These checks throw inside the try. A missing product, or one
                                    // with subscription offers but no offer token, therefore ends in the failure
                                    // toast rather than a crash.
                                    billing.ProductDetails pd = (billing.ProductDetails) builder.o;
                                    if (pd == null) {
                                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                                    }
                                    if (pd.subscriptionOffers != null && ((String) builder.p) == null) {
                                        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                                    }

                                    Object[] elements = {new O1.e_2(builder)};
                                    u4.b_2 immutableList = u4.d_2.o;
                                    n0_2.b(1, elements);
                                    u4.g list = u4.d_2.s(1, elements);

                                    L1_2 flowParamsBuilder = new L1_2(25, false);
                                    O1.f_2 extra = new O1.f_2(0);
                                    extra.o = true;
                                    flowParamsBuilder.p = extra;
                                    flowParamsBuilder.o = new ArrayList(list);

                                    G3.c0_2 flowParams = flowParamsBuilder.b();
                                    client.c(mainActivity5, flowParams);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    Toast.makeText(mainActivity5.context, mainActivity5.getString(R.string.failed_to_open_billing_flow), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(mainActivity5.context, "Billing client not ready", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 5:
                SettingsHolder fontHolder = (SettingsHolder) object;
                SettingsPage versionPage = fontHolder.page;
                // Stays "Unknown" if the package lookup throws, so the feedback mail is still
                // composed with the rest of the device details.
                String versionName = "Unknown";
                try {
                    PackageInfo pInfo = versionPage.activity.getPackageManager().getPackageInfo(versionPage.activity.getPackageName(), 0);
                    versionName = pInfo.versionName;
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                // The device block begins after two blank lines, which leaves the top of the body
                // free for the user's message.
                String deviceInfo = "\n\n" +
                        "--------------------------------\n" +
                        "Please do not delete this section:\n" +
                        "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n" +
                        "Android Version: " + Build.VERSION.RELEASE + "\n" +
                        "App Version: " + versionName;

                // ACTION_SENDTO with a bare mailto: URI limits the targets to email apps, and the
                // recipient, subject and body come from the extras.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@launcher.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Orbit Sci-Fi Launcher");
                emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);

                // If launching throws ActivityNotFoundException, a toast reports it instead of the
                // app crashing.
                try {
                    versionPage.activity.startActivity(Intent.createChooser(emailIntent, "Send Feedback via..."));
                } catch (ActivityNotFoundException e4) {
                    Toast.makeText(versionPage.activity, "No email client installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case 6:
                SettingsHolder pageHolder = (SettingsHolder) object;
                SettingsPage langPage = pageHolder.page;
                int flags = SettingsPage.NO_FLAGS;

                // languageNames and tags are parallel arrays of 25 entries each, and the loop
                // indexes tags by languageNames.length, so both must stay the same length and in
                // the same order. The empty tag at index 0 is the row for following the system
                // language.
                String[] languageNames = {
                        "System Default", "English", "Español", "Euskara", "Français", "Italiano",
                        "Deutsch", "Português", "P\u0443\u0441\u0441\u043a\u0438\u0439", "Türkçe", "हिंदी", "中文 (Simplified)",
                        "日本語", "한국어", "العربية", "فارسی", "עברית", "Tiếng Việt", "Bahasa Indonesia",
                        "Polski", "Română", "Ελληνικά", "Magyar", "Čeština" , "Svenska"
                };

                String[] tags = {
                        "", "en", "es", "eu", "fr", "it", "de", "pt", "ru", "tr", "hi", "zh", "ja", "ko",
                        "ar", "fa", "he", "vi", "id", "pl", "ro", "el", "hu", "cs", "sv"
                };

                final ArrayList list2 = new ArrayList<>();
                // Reads the per-app locales set through AppCompatDelegate. An empty list means the
                // app follows the system language.
                LocaleListCompat j22 = AppCompatDelegate.getApplicationLocales();

                // When no app locale is set, no tag is read. Otherwise only the first applied locale
                // counts.
                String currentTag = j22.isEmpty() ? "" : j22.get(0).toLanguageTag();

                for (int sa = 0; sa < languageNames.length; sa++) {
                    // The empty-tag row is checked only when no app locale is set. Any other row is
                    // checked when the current tag starts with its tag, so "pt-BR" checks the "pt"
                    // row and "zh-CN" checks the "zh" row.
                    boolean isSelected = tags[sa].isEmpty()
                            ? j22.isEmpty()
                            : !j22.isEmpty() && currentTag.startsWith(tags[sa]);

                    String n = languageNames[sa];
                    String c = tags[sa];
                    // Each option carries its label, tag and checked state. The adapter later
                    // receives the whole list together with the dialog.
                    LanguageOption option = new LanguageOption();
                    option.label = n;
                    option.tag = c;
                    option.checked = isSelected;

                    list2.add(option);
                }

                SettingsPage pageActivity = langPage.activity;
                // Full-screen dialog with no title bar that hosts the chooser list.
                Dialog langDialog = new Dialog(pageActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                langDialog.setContentView(R.layout.language_chooser);

                TextView heading = langDialog.findViewById(R.id.titleTv);
                heading.setTypeface(AppUtils.getTypeface(langPage.activity));

                RelativeLayout mainLayout2 = langDialog.findViewById(R.id.relativeLayoutss);
                // The panel background gets 4% of the screen width as its size argument, which is
                // 43 on a 1080 px screen. Case 2 passes a fixed 10 instead.
                mainLayout2.setBackground(AppUtils.getPanelBackground(langPage.activity, langPage.screenWidth * 4 / 100, false));

                RecyclerView recycler = langDialog.findViewById(R.id.recycler);
                // Orientation 1 is vertical, and the list is not reversed.
                recycler.setLayoutManager(new LinearLayoutManager(langPage.activity, 1, false));
                SettingsPage act = langPage.activity;
                recycler.setAdapter(new SettingsItemsAdapter(act, list2, langDialog));
                langDialog.show();
                break;

            case 7:
                SettingsHolder pageHolder2 = (SettingsHolder) object;
                SettingsPage themePage = pageHolder2.page;
                SettingsPage ctx7 = themePage.activity;
                Intent intent7 = new Intent(ctx7, ThemeActivity.class);
                // The intent uses the page's activity field as its context, but the page itself
                // starts it. Cases 12, 13 and 15 follow the same pattern.
                themePage.startActivity(intent7);
                break;

            case 8:
                DefaultLauncherChooser.open(((SettingsHolder) object).page.activity);
                break;

            case 9:
                SettingsHolder pageHolder3 = (SettingsHolder) object;
                // The "toggle_weather" intent with force_home set is broadcast locally before the
                // picker starts. The settings page then finishes.
                Intent toggleWeather = new Intent("toggle_weather");
                toggleWeather.putExtra("force_home", true);
                LocalBroadcastManager.getInstance(pageHolder3.page.activity).sendBroadcast(toggleWeather);
                SettingsPage pageAct = pageHolder3.page;
                Intent intent9 = new Intent(pageAct.activity, MultiAppPickerActivity.class);
                pageAct.startActivity(intent9);
                pageHolder3.page.finish();
                break;

            case 10:
                // Cases 10 and 11 differ only in startTab, 0 versus 8. Both set restartRequested,
                // clear HomeFragment.tutorialShown and finish the settings page, so these static
                // values are in place when the page closes.
                AppUtils.restartRequested = true;
                AppUtils.startTab = 0;
                HomeFragment.tutorialShown = false;
                ((SettingsHolder) object).page.finish();
                break;

            case 11:
                AppUtils.restartRequested = true;
                AppUtils.startTab = 8;
                HomeFragment.tutorialShown = false;
                ((SettingsHolder) object).page.finish();
                break;

            case 12:
                SettingsHolder holder11 = (SettingsHolder) object;
                SettingsPage wallPage = holder11.page;
                SettingsPage ctx11 = wallPage.activity;
                Intent wallIntent = new Intent(ctx11, WallpaperActivity.class);
                wallPage.startActivity(wallIntent);
                break;

            case 13:
                SettingsHolder holder12 = (SettingsHolder) object;
                SettingsPage livePage = holder12.page;
                SettingsPage ctx12 = livePage.activity;
                Intent liveIntent = new Intent(ctx12, LiveWallpaperActivity.class);
                livePage.startActivity(liveIntent);
                break;

            case 14:
                // For this index the holder is the SettingsPage itself, not a SettingsHolder.
                SettingsPage page14 = (SettingsPage) object;
                int f14 = SettingsPage.NO_FLAGS;
                page14.requestNotificationPermission();
                break;

            case 15:
                SettingsHolder holder15 = (SettingsHolder) object;
                SettingsPage hiddenPage = holder15.page;
                SettingsPage ctx15 = hiddenPage.activity;
                Intent hiddenIntent = new Intent(ctx15, HiddenAppsActivity.class);
                hiddenPage.startActivity(hiddenIntent);
                break;

            case 16:
                SettingsHolder primePage = (SettingsHolder) object;
                SettingsPage page16 = primePage.page;
                // Opens the store listing for a package named after this app's own package name
                // with ".prime" appended.
                AppUtils.openStorePage(page16.activity, page16.activity.getPackageName() + ".prime");
                break;

            case 17:
                SettingsHolder page17Holder = (SettingsHolder) object;
                SettingsPage page17 = page17Holder.page;
                int f17 = SettingsPage.NO_FLAGS;
                StyledDialog dialog17 = new StyledDialog(page17.activity);
                dialog17.setContentView(R.layout.utility_sound_effect);
                dialog17.show();

                LinearLayout linearLayout = dialog17.findViewById(R.id.relativeLayoutss);
                linearLayout.setBackground(AppUtils.getPanelBackground(page17.activity, 0, false));

                TextView tvHeading = dialog17.findViewById(R.id.tvHeading);
                RadioGroup radioGroup17 = dialog17.findViewById(R.id.utilSoundGroup);
                RadioButton radioOne = dialog17.findViewById(R.id.radioOne);
                RadioButton radioTwo = dialog17.findViewById(R.id.radioTwo);
                RadioButton radioThree = dialog17.findViewById(R.id.radioThree);
                RadioButton radioFour = dialog17.findViewById(R.id.radioFour);
                RadioButton radioFive = dialog17.findViewById(R.id.radioFive);
                RadioButton radioSix = dialog17.findViewById(R.id.radioSix);

                tvHeading.setTypeface(page17.appFont);
                radioSix.setTypeface(page17.appFont);
                radioOne.setTypeface(page17.appFont);
                radioTwo.setTypeface(page17.appFont);
                radioThree.setTypeface(page17.appFont);
                radioFour.setTypeface(page17.appFont);
                radioFive.setTypeface(page17.appFont);

                // The stored id defaults to 1, which checks the second radio. defaultSound is
                // tested first, so if it equals one of 0 to 4, that id checks the sixth radio
                // instead of its own. Any other unmatched id falls back to the first radio.
                int soundId = MainActivity.getSharedPreferences(page17.activity).getInt("util_sound_effect", 1);
                if (soundId == AppUtils.defaultSound) {
                    radioSix.setChecked(true);
                } else if (soundId == 0) {
                    radioOne.setChecked(true);
                } else if (soundId == 1) {
                    radioTwo.setChecked(true);
                } else if (soundId == 2) {
                    radioThree.setChecked(true);
                } else if (soundId == 3) {
                    radioFour.setChecked(true);
                } else if (soundId == 4) {
                    radioFive.setChecked(true);
                } else {
                    radioOne.setChecked(true);
                }

                // The listener is attached after the stored choice is checked, so restoring that
                // choice does not fire RadioSelectionListener mode 1.
                radioGroup17.setOnCheckedChangeListener(new RadioSelectionListener(page17, 1));
                break;

            case 18:
                PageHolder holder18 = (PageHolder) object;
                SettingsPage page18 = holder18.page;
                SettingsPage ctx18 = page18.activity;
                StyledDialog dialog18 = new StyledDialog(ctx18);
                dialog18.setContentView(R.layout.time_12_24);
                dialog18.show();

                LinearLayout ll18 = dialog18.findViewById(R.id.relativeLayout);
                TextView tvTime = dialog18.findViewById(R.id.tvTime);
                RadioGroup radioGroup18 = dialog18.findViewById(R.id.timeRadioGroup);
                RadioButton radio24 = dialog18.findViewById(R.id.radioOne);
                RadioButton radio12 = dialog18.findViewById(R.id.radioTwo);

                ll18.setBackground(AppUtils.getPanelBackground(page18.activity, 0, false));
                tvTime.setTypeface(page18.appFont);
                radio24.setTypeface(page18.appFont);
                radio12.setTypeface(page18.appFont);

                // The key defaults to true when unset. true checks the radioOne view and false
                // checks the radioTwo view.
                boolean is12Hour = MainActivity.getSharedPreferences(page18.activity).getBoolean("time_12_24", true);
                if (is12Hour) {
                    radio24.setChecked(true);
                } else {
                    radio12.setChecked(true);
                }

                // Unlike case 17, this listener gets the runnable itself as its holder, using
                // RadioCheckedListener mode 1. It is attached after the initial check, so that
                // check does not fire it.
                radioGroup18.setOnCheckedChangeListener(new RadioCheckedListener(this, 1));
                break;

            case 19:
                SettingsPageOwner holder19w = (SettingsPageOwner) object;
                // The owner is cast to SettingsPage, and HomeRefresher is given that page's
                // activity field.
                HomeRefresher.refreshHome(((SettingsPage) holder19w.owner).activity);
                break;

            case 20:
                BottomWidgetCheckListener holder20 = (BottomWidgetCheckListener) object;
                holder20.widgetListener.dismiss();
                break;

            default:
                // Every index not matched above, meaning 21 or more or any negative value, lands
                // here and needs a PageHolder to open the billing page.
                PageHolder pageHolder19 = (PageHolder) object;
                SettingsPage page19 = pageHolder19.page;
                SettingsPage ctx19 = page19.activity;
                Intent iapIntent = new Intent(ctx19, NewBillingPage.class);
                page19.startActivity(iapIntent);
                break;


        }
    }
}
