/* Stand-in for Google Play billing, which no registry here serves: it answers unpaid (see BillingClient). */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
