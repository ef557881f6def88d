/*
 * Runs a premium purchase screen behind an animated gradient. Its button stays disabled while
 * product details are loading. onCreate wires the views, starts a color animation that repeats
 * without end, and connects billingClient. Once connected, it queries PRODUCT_ID and passes the
 * results to DeferredActionRunnable. Purchase results return through onPurchasesUpdated, and
 * onDestroy closes the connection.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import O1.c_2;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.GradientColorUpdater;

/**
 * The premium page: connects the billing client, shows loading until the products arrive
 * (DeferredActionRunnable 1), and its purchase button (FinishClickListener 1) buys the first one.
 * A completed purchase is stored for AppUtils.isPremium and closes the page.
 */
public class NewBillingPage extends AppCompatActivity implements c_2.Listener {
    /** The one-time product that unlocks the full version. */
    public static final String PRODUCT_ID = "full_access";
    /**
     * Both point at this page once onCreate has run, and they are null before that.
     */
    public NewBillingPage activity;
    public Context context;
    public c_2 billingClient;
    /**
     * This raw list starts empty, and nothing in this class adds to it.
     */
    public final ArrayList products = new ArrayList();
    public View loadingView;
    public View contentView;
    public TextView purchaseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(R.layout.activity_new_billing_page);
        loadingView = findViewById(R.id.progressbar);
        contentView = findViewById(R.id.content);
        purchaseButton = findViewById(R.id.btn);
        // Disabled here, and nothing in onCreate enables it again, so taps before the product
        // results arrive do nothing.
        purchaseButton.setEnabled(false);
        purchaseButton.setOnClickListener(new FinishClickListener(this, 1));
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{0xFF1A237E, 0xFF4A148C});
        findViewById(R.id.root_layout).setBackground(background);
        // Each sweep lasts 6000 ms and then reverses, so the colors drift back and forth for as
        // long as the animator runs.
        ValueAnimator shift = ValueAnimator.ofFloat(0f, 1f).setDuration(6000);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setRepeatMode(ValueAnimator.REVERSE);
        shift.addUpdateListener(new GradientColorUpdater(new int[]{0xFF1A237E, 0xFF4A148C, 0xFF00695C}, background));
        shift.start();
        billingClient = new c_2(this, this);
        // The product query is issued only inside the connection callback, so it never runs before
        // startConnection has reported back.
        billingClient.startConnection(() -> billingClient.queryProductDetails(Collections.singletonList(PRODUCT_ID),
                found -> new DeferredActionRunnable(new BillingHolder(this), 1, found).run()));
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<String> productIds) {
        // Both conditions are required. An OK code for a list without PRODUCT_ID, such as a
        // purchase of a different product, leaves the page open and not premium.
        if (responseCode == c_2.OK && productIds.contains(PRODUCT_ID)) {
            AppUtils.setPremium(this, true);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The connection is ended before super.onDestroy, while the activity is still valid.
        billingClient.endConnection();
        super.onDestroy();
    }
}
