package com.android.vending.billing.utils;

// Test only: a store that answers paid, so that a test can see a purchase go through.
public class PaidBillingService extends BillingService {
    @Override
    public boolean requestPurchase(String productId, String developerPayload) {
        ResponseHandler.purchaseStateChanged(productId, PurchaseObserver.PURCHASED);
        return true;
    }
}
