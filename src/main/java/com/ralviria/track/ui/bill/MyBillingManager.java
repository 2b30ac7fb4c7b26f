/*
 * Wraps the Play Billing client for two one-time products, "ad_clear" and "boxlimit_clear".
 * Construction opens the billing connection. Once setup finishes, the product details are queried
 * and cached in ad_details and boxlimit_detials, and purchase history is queried to restore the
 * purchase flags. The flags are stored through ComFunc, which is what callers read, and an
 * ad-clear change is also sent as a local broadcast so open screens can react. The static shared
 * instance must be created by init before SetADClear runs, because that method posts its broadcast
 * through it.
 */
package com.ralviria.track.ui.bill;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ralviria.track.app.ComFunc;

import java.util.ArrayList;
import java.util.List;

public class MyBillingManager {
    /**
     * Set only by init; SetADClear and other screens reach the billing client through it, so it is
     * null until init has run.
     */
    public static MyBillingManager shared;
    /**
     * In-memory copy of the ad-clear flag; SetADClear only ever raises it to true.
     */
    public static boolean adClear;

    /**
     * Action string of the local broadcast sent after the ad-clear flag is stored; receivers
     * register for this action.
     */
    public static String adClearMessage = "AD-Clear-Message";
    public static String adClearMessageValue = "ADClears";

    /**
     * Replaces any earlier shared instance, which starts a new billing connection bound to the
     * given activity.
     */
    public static void init(Activity activity) {
        shared = new MyBillingManager(activity);
    }

    /************ billing setup start ****************************/
    BillingClient billingClient;
    Activity activity;
    /**
     * Filled by skuDetailsResponseListener and null until that query returns; the purchase methods
     * do nothing while these are null.
     */
    SkuDetails ad_details, boxlimit_detials;

    public MyBillingManager(Activity activity) {
        this.activity = activity;

        // Pending purchases are enabled, so purchases can arrive in a state other than PURCHASED;
        // onPurchasesUpdated skips those.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Asynchronous; the details and history queries wait for onBillingSetupFinished because
        // the client must be connected first.
        billingClient.startConnection(billingClientStateListener);
    }

    //接続するための必要な設定をstartConnectionに任せる
    BillingClientStateListener  billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {

            Log.d(TAG, "onBillingSetupFinished()");

            // Runs whatever the setup response code is; both queries are asynchronous and deliver
            // their results to their listeners.
            getDetail();
            getPurchasesHistory();
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Only logs; no reconnection is started here.
            Log.d(TAG, "onBillingServiceDisconnected()");
        }
    };

    // 購入処理や購入復元処理が終了した後で実行されるリスナ
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult,  List<Purchase> purchases) {

            // The purchases list can be null even when the code is OK, so both conditions are
            // needed before iterating.
            if( billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {

                for (Purchase purchase : purchases) {

                    // Pending and other incomplete purchases are neither acknowledged nor granted.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }

                    // Acknowledgement is asynchronous and its result is only logged, so the flag
                    // below is set whether or not it succeeds.
                    acknowledgePurchase(purchase);

                    // Product IDs are matched ignoring case; a purchase with any other ID is
                    // acknowledged but grants nothing.
                    if (purchase.getSku().equalsIgnoreCase("ad_clear")) {
                        SetADClear(activity, true);
                    }

                    if (purchase.getSku().equalsIgnoreCase("boxlimit_clear")) {
                        setBoxLimitClear(activity, true);
                    }
                }
            }else if(billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED){
                Log.d(TAG, "USER_CANCELED");
            }else {
                Log.d(TAG, "error");
            }
            Log.d(TAG, "onPurchasesUpdated()");
        }
    };

    private void acknowledgePurchase(Purchase purchase) {
        // Purchases that are already acknowledged return early, so no second acknowledgement is
        // sent.
        if (purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, result -> Log.d(TAG, "onAcknowledgePurchaseResponse()"));
    }

    //購入済み商品の支払い状況を更新させる処理
    private void getPurchasesHistory(){
        // Only in-app, non-subscription history is requested.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, historyResponseListener);
    }

    // 購入履歴の取得が終了した後で実行されるリスナ
    PurchaseHistoryResponseListener historyResponseListener = new PurchaseHistoryResponseListener() {
        @Override
        public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {

            // A null list leaves the stored flags untouched; this listener only ever sets flags to
            // true.
            if (purchaseHistoryRecordList == null) {
                return;
            }

            // 購入済み商品情報から決済状況を確認する
            for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {

                // No purchase state is checked here, so any history record for the product
                // restores its flag.
                if (purchaseHistoryRecord.getSku().equalsIgnoreCase("ad_clear")) {
                    SetADClear(activity, true);
                }

                if (purchaseHistoryRecord.getSku().equalsIgnoreCase("boxlimit_clear")) {
                    setBoxLimitClear(activity, true);
                }
            }
        }
    };

    //商品情報の取得が終了した後で実行されるリスナ
    SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

            Log.d(TAG, "onSkuDetailsResponse()");

            // A null list leaves the cached details null, so parchuseAD and parchuseBoxLimit keep
            // returning early.
            if (skuDetailsList == null) {
                return;
            }

            for (SkuDetails skuDetails : skuDetailsList) {

                // Each matching entry overwrites the cache; other IDs are ignored.
                if (skuDetails.getSku().equalsIgnoreCase("ad_clear")) {
                    ad_details = skuDetails;
                }

                if (skuDetails.getSku().equalsIgnoreCase("boxlimit_clear")) {
                    boxlimit_detials = skuDetails;
                }
            }
        }
    };

    /**
     * The IDs listed here must match the ones the listeners compare against.
     */
    public void getDetail() {

        //商品IDをもつリストの作成
        ArrayList<String> skuList = new ArrayList<> ();

        skuList.add("boxlimit_clear");
        skuList.add("ad_clear");

        //各商品の詳細を取得
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    public void parchuseAD(Activity activity){
        // Without cached details the flow cannot be launched, so the call returns with no
        // feedback.
        if(ad_details == null)return;

        // The stored flag blocks a second purchase of this one-time product and shows a toast that
        // it was already bought.
        if(GetBuyADClear(activity)){
            showToast(activity,"既に購入しました. ");
        }else {
            startParchase(ad_details);
        }
    }

    public void parchuseBoxLimit(Activity activity){
        if(boxlimit_detials == null)return;

        // Reads the stored box-limit flag directly from ComFunc.
        if(ComFunc.getBoxLimitClear(activity)){
            showToast(activity,"既に購入しました. ");
        }else {
            startParchase(boxlimit_detials);
        }
    }

    /**
     * The billing UI is hosted by the activity given to the constructor, not the caller's
     * activity; the purchase outcome arrives later in purchasesUpdatedListener.
     */
    void startParchase(SkuDetails skuDetails){
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
        // This result only tells whether the flow launched, not whether anything was bought.
        if (responseCode.getResponseCode() == BillingResponseCode.OK) {
            Log.d(TAG, "onSkuDetailsResponse()");
        } else {
            Log.d(TAG, "error()");
        }
    }
    /************ billing setup ****************************/

    public static Boolean GetBuyADClear(Context context){
        // Reads the stored flag through ComFunc, so it also reflects purchases restored in earlier
        // runs.
        boolean ad_clear = ComFunc.getADClear(context);
        if(ad_clear)return true;
        else return false;
    }

    public static void SetADClear(Context context, boolean ad_clear) {
        ComFunc.setADClear(context, ad_clear);

        // Only true updates adClear, so passing false stores false while leaving the static field
        // unchanged.
        if(ad_clear)adClear = ad_clear;

        // Broadcasts on every call, false included, and needs shared to have been set by init.
        shared.postADClearMessage();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends no broadcast, unlike SetADClear; TabBox reads this flag when it checks its box limit.
     */
    public static void setBoxLimitClear(Context context,boolean value){
        ComFunc.setBoxLimitClear(context,value);
    }

    private void postADClearMessage(){
        // Receivers can read the "message" extra, which holds adClearMessageValue.
        Intent intent = new Intent(adClearMessage);
        intent.putExtra("message", adClearMessageValue);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
