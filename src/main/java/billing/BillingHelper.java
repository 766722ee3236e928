/*
 * Wraps a BillingClient for one Activity. The constructor builds the client with this object as
 * its purchase listener and starts the connection. When setup reports OK, the listener gets
 * onBillingReady and then the in-app purchases the client already records. purchase launches a
 * flow on the stored activity. The client answers through onPurchasesUpdated, which passes an OK,
 * non-null result on to onPurchaseFinished. Neither a failed setup nor a disconnect reaches the
 * listener.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Connects to the billing client, hands the purchases already owned to the listener once ready, and
 * runs purchase flows, handing what was bought to onPurchaseFinished.
 */
public class BillingHelper implements PurchasesUpdatedListener {

    /**
     * Every callback goes to the listener given to the constructor: the first two only after an OK
     * setup, onPurchaseFinished only after an OK flow result with a non-null list.
     */
    public interface BillingListener {
        void onBillingReady();

        void onPurchasesUpdated(List<Purchase> purchases);

        void onPurchaseFinished(List<Purchase> purchases);
    }

    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;

    public BillingHelper(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // setListener(this) routes every purchase result of the client to onPurchasesUpdated(int,
        // List) below, which is why the class implements PurchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    BillingHelper.this.listener.onBillingReady();
                    // Queried only after onBillingReady returns, and only for INAPP purchases, so
                    // subscriptions are not in this list.
                    BillingHelper.this.listener.onPurchasesUpdated(
                            billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * type is passed through as given, for example BillingClient.SkuType.INAPP, and the outcome
     * arrives later through onPurchasesUpdated rather than from this call.
     */
    public void purchase(String sku, String type) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(type).build());
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancelled or failed flow, or an OK result with a null list, produces no callback.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            listener.onPurchaseFinished(purchases);
        }
    }
}
