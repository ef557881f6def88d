// Stand-in for the Play billing client (not served); written from the project's calls.
package O1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import billing.ProductDetails;

import G3.c0_2;

/**
 * A billing client with no store behind it. It connects at once, knows only the products a test
 * puts in (addProduct), and a purchase flow answers "not purchased" (USER_CANCELED) unless a
 * test set the result of the next flow (setNextPurchaseResult). Answers come on the main thread.
 */
public final class c_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;

    /** Told the outcome of a purchase flow and the ids of the products bought. */
    public interface Listener {
        void onPurchasesUpdated(int responseCode, List<String> productIds);
    }

    /**
     * Static, so every client sees the same products and nothing removes them.
     */
    private static final Map<String, ProductDetails> STORE = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private boolean ready;
    private int nextPurchaseResult = USER_CANCELED;

    public c_2(Context context, Listener listener) {
        // The context is not kept, while the Play billing client needs one to bind to the Play
        // Store.
        this.listener = listener;
    }

    /** Puts a product in the stand-in store (tests only). */
    public static void addProduct(ProductDetails product) {
        STORE.put(product.productId, product);
    }

    /** Sets what this client's next purchase flow reports (tests only); later flows report USER_CANCELED again. */
    public void setNextPurchaseResult(int responseCode) {
        nextPurchaseResult = responseCode;
    }

    public void startConnection(Runnable onReady) {
        // Connection always succeeds on the next main-loop turn and never drops, unlike the Play
        // billing client, whose setup can fail or disconnect.
        main.post(() -> {
            ready = true;
            onReady.run();
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** Whether the client is connected. */
    public boolean b() {
        return ready;
    }

    /** Hands the callback the store's details of the given product ids. */
    public void queryProductDetails(List<String> productIds, Consumer<ArrayList<ProductDetails>> callback) {
        ArrayList<ProductDetails> found = new ArrayList<>();
        for (String id : productIds) {
            if (STORE.containsKey(id)) {
                found.add(STORE.get(id));
            }
        }
        main.post(() -> callback.accept(found));
    }

    /** Launches the purchase flow; its outcome goes to the listener. Not connected: SERVICE_DISCONNECTED. */
    public int c(Activity activity, c0_2 params) {
        if (!ready) {
            return SERVICE_DISCONNECTED;
        }
        int result = nextPurchaseResult;
        nextPurchaseResult = USER_CANCELED;
        List<String> bought = new ArrayList<>();
        if (result == OK) {
            for (e_2 product : params.products) {
                bought.add(product.productDetails.productId);
            }
        }
        main.post(() -> listener.onPurchasesUpdated(result, Collections.unmodifiableList(bought)));
        return OK;
    }
}
