/* Stand-in for the Play billing client (billing service). It answers unpaid: a purchase flow ends
 * with the user cancelling and nothing is owned, unless a test records a purchase itself. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** The purchases held; only recordPurchaseForTest adds to it. */
    private static final List<Purchase> owned = new ArrayList<>();

    /** For tests only: the store now holds this sku as bought. */
    public static void recordPurchaseForTest(String sku) {
        owned.add(new Purchase(sku));
    }

    public static void clearPurchasesForTest() {
        owned.clear();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /**
     * skuType is ignored and every recorded sku is returned, unlike the Play Billing Library,
     * which answers for the given type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    /**
     * Unlike the library, no purchase screen appears: the call returns OK at once, and the posted
     * result is OK only for an already recorded sku, else USER_CANCELED with a null list.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Purchase purchase : owned) {
                    if (purchase.getSku().equals(params.getSku())) {
                        List<Purchase> bought = new ArrayList<>();
                        bought.add(purchase);
                        listener.onPurchasesUpdated(BillingResponse.OK, bought);
                        return;
                    }
                }
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
