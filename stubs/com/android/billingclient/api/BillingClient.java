// Stand-in for Google Play Billing (not served here): a store with the app's two products in
// which nothing is ever paid. The buyer at the purchase sheet cancels, and the history is empty.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    /** What the person at the purchase sheet does: the purchases made, or null to cancel. */
    public interface Buyer {
        List<Purchase> buy(SkuDetails skuDetails);
    }

    /** The products the store sells, by sku. */
    public static final String[] PRODUCTS = {"ad_clear", "boxlimit_clear"};
    /** Everything this account has bought before. */
    public static final List<PurchaseHistoryRecord> history = new ArrayList<>();
    public static Buyer buyer = skuDetails -> null;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // Ignores the context, which the library uses to reach the Play Store service.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always answers OK and never reports a disconnect, unlike the library, whose connection
        // can fail or drop.
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            for (String product : PRODUCTS) {
                if (product.equals(sku) && SkuType.INAPP.equals(params.getSkuType())) {
                    found.add(new SkuDetails(sku));
                }
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>(history);
        handler.post(() -> responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    /**
     * Answers OK at once; the static buyer, not a store sheet, decides the outcome, and what it
     * buys joins the static history every client reads.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> {
            List<Purchase> bought = buyer.buy(params.getSkuDetails());
            if (bought == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            } else {
                for (Purchase purchase : bought) {
                    history.add(new PurchaseHistoryRecord(purchase.getSku()));
                }
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}
