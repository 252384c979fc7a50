/* Stand-in for Google Play billing, which no registry here serves: it answers unpaid (see BillingClient). */
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase(" + purchaseToken + ")";
    }
}
