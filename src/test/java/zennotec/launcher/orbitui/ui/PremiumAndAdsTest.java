/*
 * Checks premium status, the billing page, native, rewarded and interstitial ads, and the install
 * blocker through the activities that use them. setUp resets the static ad state in K2.d_2 and
 * InterstitialAds, moves the install time thirty days back, and sends AppUtils.BASE_URL to a local
 * WallpaperServer. tearDown stops the server, restores the saved URL, resets K2.d_2.fill and
 * clears the static map STORE in O1.c_2. Because all of this state is static, no test's settings
 * may outlive it.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static app.launcher.tasks.LibraryCasesTest.*;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.Gc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.WallpaperServer;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.*;
import zennotec.launcher.orbitui.ui.customs.InterstitialAds;

/** Premium, billing and ads from the running launcher, with the stand-ins set only here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class PremiumAndAdsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private WallpaperServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Every test starts with fill false; tests that expect an ad set it to true themselves.
        K2.d_2.fill = false;
        InterstitialAds.loadedAd = null;
        InterstitialAds.loading = false;
        // Thirty days since install; the last interstitial test shows this leaves inGracePeriod
        // false once ad_state is cleared.
        installedDaysAgo(30);
        server = new WallpaperServer(WallpaperServer.SAMPLES).start(0);
        // The old URL is saved before serveFrom changes it, so tearDown can restore it.
        base = AppUtils.BASE_URL;
        serveFrom(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        serveFrom(base);
        K2.d_2.fill = false;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(O1.c_2.class, "STORE")).clear();
    }

    private void installedDaysAgo(int days) {
        // The install time is written into the package info that Robolectric keeps. days is
        // multiplied by a long, so 30 days gives 2,592,000,000 ms without the int overflow that 30
        // * 86400000 would cause.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - days * 86400000L;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private NewBillingPage billingPage(String price) {
        // The product is added before the page is built, so the page's first query can see it; the
        // 100 ms idle lets that load finish.
        O1.c_2.addProduct(new billing.ProductDetails(NewBillingPage.PRODUCT_ID, new billing.OfferDetails(price, "offer"), null));
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).setup().get();
        idle(100);
        return page;
    }

    @Test
    public void premiumPromptLogsAndOpensTheBillingPage() {
        // A fresh install is premium by neither check.
        assertFalse(AppUtils.isPremium(ctx));
        assertFalse(AppUtils.isPremiumUser(ctx));
        IconPackActivity icons = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        icons.findViewById(R.id.icon_pack_shape).performClick();
        idle(200);
        Dialog shape = ShadowDialog.getLatestDialog();
        // Saving a shape as a free user opens a second dialog, the premium prompt.
        shape.findViewById(R.id.saveButton).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotSame(shape, prompt);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.premium_upgrade).performClick();
        // The click is logged under the tag "FA" with the event name.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("prime_dialog_okay_clicked")));
        assertFalse(prompt.isShowing());
        assertEquals(NewBillingPage.class.getName(), shadowOf(icons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billingPageShowsTheProductAndOnlyASetPurchaseMakesPremium() {
        // With frames paused, the animation moves only as the idled clock moves, so the colour
        // comparison below is repeatable.
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        NewBillingPage page = billingPage("$3.49");
        assertEquals(View.GONE, page.loadingView.getVisibility());
        assertEquals(View.VISIBLE, page.contentView.getVisibility());
        assertTrue(page.purchaseButton.isEnabled());
        // The shown price is also saved to MainActivity's preferences as "in_app_price".
        assertEquals("$3.49", MainActivity.getSharedPreferences(page).getString("in_app_price", null));
        assertEquals("Unlock Full Access - $3.49", page.purchaseButton.getText().toString());
        GradientDrawable background = (GradientDrawable) page.findViewById(R.id.root_layout).getBackground();
        int first = background.getColors()[0];
        idle(3000);
        // After 3 s the first gradient colour has changed, so the background animates.
        assertNotEquals(first, background.getColors()[0]);

        page.purchaseButton.performClick();
        idle(400);
        // A click with no purchase result set buys nothing and leaves the page open.
        assertFalse(AppUtils.isPremium(page));
        assertFalse(page.isFinishing());
        // Only after OK is set does the next click make the user premium and finish the page.
        page.billingClient.setNextPurchaseResult(O1.c_2.OK);
        page.purchaseButton.performClick();
        idle(400);
        assertTrue(AppUtils.isPremium(page));
        assertTrue(AppUtils.isPremiumUser(page));
        assertTrue(page.isFinishing());

        HiddenAppsActivity hidden = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        hidden.findViewById(R.id.back_button).performClick();
        // Independently, the back button of HiddenAppsActivity finishes it.
        assertTrue(hidden.isFinishing());
    }

    @Test
    public void purchaseWithANotReadyClientShowsTheToastAndBuysNothing() {
        NewBillingPage page = billingPage("$3.49");
        // The connection is ended first, so the OK result set next never gets used.
        page.billingClient.endConnection();
        page.billingClient.setNextPurchaseResult(O1.c_2.OK);
        page.purchaseButton.performClick();
        idle(400);
        // The toast shows and nothing is bought.
        assertEquals("Billing client not ready", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isPremium(page));
        assertFalse(page.isFinishing());
    }

    @Test
    public void nativeAdsFillEachScreenAndAreReleased() throws Exception {
        ActivityController<ThemeActivity> theme = Robolectric.buildActivity(ThemeActivity.class).setup();
        // With fill false, the container stays hidden.
        assertEquals(View.GONE, theme.get().nativeAdContainer.getVisibility());

        K2.d_2.fill = true;
        theme = Robolectric.buildActivity(ThemeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        View ad = theme.get().nativeAdContainer.getChildAt(0);
        assertTrue(ad instanceof NativeAdView);
        theme.destroy();
        // Destroying the activity detaches its ad view.
        assertNull(ad.getParent());

        LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        WallpaperActivity walls = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        ParallaxWallpaperActivity parallax = Robolectric.buildActivity(ParallaxWallpaperActivity.class).setup().get();
        // Waits until all three screens report a loaded ad; the wallpaper screen's fields are
        // private and are read by reflection.
        await(() -> live.isLiveNativeAdLoaded && (boolean) ReflectionHelpers.getField(walls, "isWallpaperNativeAdLoaded") && parallax.isNativeAdLoaded);
        assertNotNull(live.getNativeAdView());
        assertNotNull(parallax.getNativeAdView());
        assertNotNull(ReflectionHelpers.getField(walls, "wallpaperNativeAdView"));

        AppUtils.setPremium(ctx, true);
        // A premium user gets no nativeAdManager at all.
        assertNull(Robolectric.buildActivity(ThemeActivity.class).setup().get().nativeAdManager);
    }

    @Test
    public void rewardedAdFailureRestoresTheButtonAndWatchingUnlocks() {
        LiveWallpaperPreviewActivity failed = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class).setup().get();
        // With fill false, the first load yields no ad and the page is not left waiting.
        assertNull(failed.rewardedAd);
        assertFalse(failed.isRewardLoading);
        failed.rewardLayout.performClick();
        assertEquals(View.VISIBLE, failed.progressView.getVisibility());
        ShadowLooper.idleMainLooper();
        // The failed load hides the progress view, enables the button again and shows the failure
        // toast.
        assertEquals(View.GONE, failed.progressView.getVisibility());
        assertTrue(failed.rewardLayout.isEnabled());
        assertEquals(ctx.getString(2131821233), ShadowToast.getTextOfLatestToast());

        K2.d_2.fill = true;
        // Shown at once to the waiting user, the ad still reports its dismissal: cleared and loaded anew.
        failed.rewardLayout.performClick();
        ShadowLooper.idleMainLooper();
        e3.c_2 shown = failed.rewardedAd;
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(failed.isFinishing());
        // Dismissing the ad finishes the page, and a new ad replaces the shown one.
        assertNotSame(shown, failed.rewardedAd);
        LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class).setup().get();
        e3.c_2 first = preview.rewardedAd;
        // The callback reached through c.h on the preloaded ad is an AdEventAction of kind 1.
        AdEventAction action = (AdEventAction) ((Gc) first).c.h;
        assertEquals(1, action.kind);
        preview.rewardLayout.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(preview.isFinishing());
        // Watching to the end finishes the preview with RESULT_OK, and a fresh ad is loaded in
        // place of the first.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertNotNull(preview.rewardedAd);
        assertNotSame(first, preview.rewardedAd);
    }

    @Test
    public void interstitialLoadsOnTheWidgetsPageAndShowsOnce() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        info.label = "Clock";
        // A single installed widget provider for the widgets page to offer.
        shadowOf(AppWidgetManager.getInstance(ctx)).addInstalledProvider(info);
        K2.d_2.fill = true;
        MainActivity launcher = LauncherTestSupport.startLauncher();
        Fragment widgets = launcher.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        widgets.getView().findViewById(R.id.widget_page_add).performClick();
        // Waits until the first click has started a load or finished one.
        await(() -> InterstitialAds.loading || InterstitialAds.loadedAd != null);
        ShadowLooper.idleMainLooper();
        W2.a_2 held = InterstitialAds.loadedAd;
        assertNotNull(held);
        assertFalse(InterstitialAds.loading);
        int shown = ShadowDialog.getShownDialogs().size();
        widgets.getView().findViewById(R.id.widget_page_add).performClick();
        await(() -> ShadowDialog.getShownDialogs().size() > shown);
        // The second click shows a dialog and keeps the same held ad.
        assertSame(held, InterstitialAds.loadedAd);

        K2.d_2.fill = false;
        ActivityController<LiveWallpaperActivity> live = Robolectric.buildActivity(LiveWallpaperActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Opening LiveWallpaperActivity leaves the held ad's callback an AdEventAction.
        assertTrue(held.h instanceof AdEventAction);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertNull(InterstitialAds.loadedAd);
        assertTrue(ShadowLog.getLogsForTag("LiveWallpaperAd").stream().anyMatch(l -> l.msg.equals("Interstitial closed")));
        // Dismissal clears the held ad, logs "Interstitial closed" and starts a grace period.
        assertTrue(InterstitialAds.inGracePeriod(live.get()));

        ctx.getSharedPreferences("ad_state", 0).edit().clear().commit();
        // Clearing "ad_state" ends the grace period.
        assertFalse(InterstitialAds.inGracePeriod(ctx));
        installedDaysAgo(0);
        // With the install time at 0 days, the grace period holds again.
        assertTrue(InterstitialAds.inGracePeriod(ctx));
    }

    @Test
    public void blockerOpensTheStoreListingAndCloses() throws Exception {
        ComponentName blocker = new ComponentName(ctx, IllegalInstallBlockerActivity.class);
        // The blocker must be declared in the manifest, or getActivityInfo throws.
        assertNotNull(ctx.getPackageManager().getActivityInfo(blocker, 0));
        IllegalInstallBlockerActivity a = Robolectric.buildActivity(IllegalInstallBlockerActivity.class).setup().get();
        a.findViewById(R.id.illegal_install_store_button).performClick();
        // The button opens the store listing for this app's own package and then finishes the
        // blocker.
        assertEquals("market://details?id=" + ctx.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }
}
