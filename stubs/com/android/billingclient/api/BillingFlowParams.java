/* Stand-in for the Play billing client (billing service): see BillingClient. */
package com.android.billingclient.api;

public class BillingFlowParams {
    private String sku;

    public String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        /** Only in-app items are sold here, so the type is not kept. */
        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
