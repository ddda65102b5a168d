// Stand-in for the in-app billing helper's BillingService (the helper and the store are not available here).
// It answers unpaid: every purchase ends cancelled and a restore finds nothing. Nothing here can make it paid.
package com.android.vending.billing.utils;

import android.content.Context;

public class BillingService {
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean checkBillingSupported() {
        return true;
    }

    public boolean requestPurchase(String productId, String developerPayload) {
        ResponseHandler.purchaseStateChanged(productId, PurchaseObserver.CANCELED);
        return true;
    }

    public boolean restoreTransactions() {
        return true;
    }
}
