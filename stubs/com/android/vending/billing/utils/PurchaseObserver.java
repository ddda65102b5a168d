// Stand-in for the in-app billing helper's observer base class (the helper is not available here).
// ResponseHandler.register takes it; the store's answers reach it on its Handler.
package com.android.vending.billing.utils;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {
    public static final int PURCHASED = 0;
    public static final int CANCELED = 1;
    public static final int REFUNDED = 2;

    final Activity mActivity;
    final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /** A purchase ended, or restoreTransactions found a bought item: productId and PURCHASED, CANCELED or REFUNDED. */
    public abstract void onPurchaseStateChange(String productId, int purchaseState);
}
