/* Stand-in for Google Play billing, which no registry here serves: it answers unpaid (see BillingClient). */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
