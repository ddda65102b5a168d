// Stand-in for the in-app billing helper's ResponseHandler (the helper is not available here):
// holds the registered observer and hands the store's answers to it on its Handler.
package com.android.vending.billing.utils;

public class ResponseHandler {
    private static PurchaseObserver sObserver;

    public static synchronized void register(PurchaseObserver observer) {
        sObserver = observer;
    }

    static synchronized void purchaseStateChanged(final String productId, final int purchaseState) {
        final PurchaseObserver observer = sObserver;
        if (observer != null) {
            observer.mHandler.post(new Runnable() {
                public void run() {
                    observer.onPurchaseStateChange(productId, purchaseState);
                }
            });
        }
    }
}
