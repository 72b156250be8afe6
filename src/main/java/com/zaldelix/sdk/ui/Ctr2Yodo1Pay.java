/*
 * Bridges in-app purchases between the game and the Yodo1Purchase API. Requests are posted to the
 * main activity's UI thread, and results come back through yodo1Callback, which switches on the
 * result flag. Product-info replies fill productMap, and the cached price gates each purchase: pay
 * calls payCheck, which either reports failure or hands the price to
 * Ctr2Yodo1AntiAddiction.verifyPurchase. onVerifyPaymentAmount then runs the stored callback that
 * starts the purchase. Unless whitePackage is set, the product list requested by init must have
 * arrived before pay can proceed.
 */
package com.zaldelix.sdk.ui;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.api.Yodo1Purchase;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ctr2Yodo1Pay {
    /**
     * Routing key passed to every Yodo1Purchase call together with MethodPay;
     * Ctr2Yodo1SDK.callBack matches the incoming object name against it to reach yodo1Callback.
     */
    public static final String ObjectName      = "Yodo1Pay";

    public static final String MethodPay                             = "MethodPay";

    /**
     * Values of Ctr2Yodo1Result.flag; yodo1Callback acts on 2001, 2002, 2003, 2005, 2013 and 2014
     * and ignores the others.
     */
    public static final int Yodo1U3dSDK_ResulType_Payment            = 2001;
    public static final int Yodo1U3dSDK_ResulType_RestorePayment     = 2002;
    public static final int Yodo1U3dSDK_ResulType_RequestProductsInfo = 2003;
    public static final int Yodo1U3dSDK_ResulType_VerifyProductsInfo = 2004;
    public static final int Yodo1U3dSDK_ResulType_LossOrderIdQuery   = 2005;
    public static final int Yodo1U3dSDK_ResulType_QuerySubscriptions = 2006;
    public static final int Yodo1U3dSDK_ResulType_FetchPromotionVisibility = 2007;
    public static final int Yodo1U3dSDK_ResulType_FetchStorePromotionOrder = 2008;
    public static final int Yodo1U3dSDK_ResulType_UpdateStorePromotionVisibility = 2009;
    public static final int Yodo1U3dSDK_ResulType_UpdateStorePromotionOrder = 2010;
    public static final int Yodo1U3dSDK_ResulType_GetPromotionProduct = 2011;
    public static final int Yodo1U3dSDK_ResulType_ValidatePayment = 2012;
    public static final int Yodo1U3dSDK_ResulType_SendGoodsOver = 2013;
    public static final int Yodo1U3dSDK_ResulType_SendGoodsFail = 2014;

    // pay type
    public static final int PayType_PayTypeWechat  = 1;
    public static final int PayType_PayTypeAlipay  = 2;
    public static final int PayType_PayTypeChannel = 3;
    public static final int PayType_PayTypeSMS     = 4;

    /**
     * Overwritten by each payCheck call; pay's callback reads this field when it runs, not the
     * productId that pay was given.
     */
    static String runningProductId;
    /**
     * Stored by payCheck and run by onVerifyPaymentAmount on success; it stays set afterwards.
     */
    static Runnable payCheckCallback;
    /**
     * Product JSON keyed by productId, filled by onQueryProductInfo; a repeated id replaces the
     * earlier entry. The "price" and "ProductType" fields are read from it.
     */
    static Map<String, JSONObject> productMap = new HashMap<>();

    static void init() {
        requestProducts(); // 请求内购商品信息
    }

    /**
     * Example: productMap holds {"price":6} for the id, so 6 goes to verifyPurchase. If the id is
     * absent, has no price, or the price is 0 or less and whitePackage is false, the purchase is
     * reported as failed instead. With whitePackage true, a price of 0 still goes to
     * verifyPurchase.
     */
    static void payCheck(String productId, Runnable callback) {
        runningProductId = productId;
        payCheckCallback = callback;
        Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                double price = 0;
                if (productMap.containsKey(runningProductId)) {
                    JSONObject object = productMap.get(runningProductId);
                    if (object != null && object.has("price")) {
                        price = object.optDouble("price");
                    }
                }
                if (!Ctr2Yodo1SDK.whitePackage && price <= 0) {
                    Yodo1BridgeUtils.log("No ProductData");
                    // Code 0 is ResultCode_FAILED, so onPurchased takes its default branch and
                    // calls payFail; the 3 equals PayType_PayTypeChannel and is only logged.
                    onPurchased(0, "", runningProductId, "", 3);
                    return;
                }
                Ctr2Yodo1AntiAddiction.verifyPurchase(price);
            }
        });
    }

    public static void pay(final String productId) {
        payCheck(productId, new Runnable() {
            @Override
            public void run() {
                Yodo1Purchase.purchase(runningProductId, "", ObjectName, MethodPay);
            }
        });
    }

    /**
     * Replies routed back with the RequestProductsInfo flag reach onQueryProductInfo and fill
     * productMap; restore and missed-order requests below are routed the same way.
     */
    public static void requestProducts() {
        Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Purchase.requestProductsData(ObjectName, MethodPay);
            }
        });
    }

    public static void requestProductById(final String productId) {
        Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Purchase.requestProductsDataById(productId, ObjectName, MethodPay);
            }
        });
    }

    public static void queryMissorder() {
        Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Purchase.queryMissOrder(ObjectName, MethodPay);
            }
        });
    }

    public static void restoreProduct() {
        Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Purchase.restorePurchases(ObjectName, MethodPay);
            }
        });
    }

    /**
     * On success, runs the callback stored by the latest payCheck, or does nothing if none is
     * stored. On failure, a guest sees an alert, and any button starts identity verification;
     * other users have the message wrapped and sent to native onImpubicProtectPay.
     */
    static void onVerifyPaymentAmount(boolean success, final String message) {
        Yodo1BridgeUtils.log("Ctr2Yodo1Pay onVerifyPaymentAmount : success " + success + ", message : " + message);
        if (success) {
            if (payCheckCallback != null) {
                payCheckCallback.run();
            }
        } else {
            if (Ctr2Yodo1AntiAddiction.isGuest) {
                Ctr2Yodo1Utils.showAlert("警告", message, "好的", "", "", new Ctr2Yodo1Utils.AlertCallback() {
                    @Override
                    public void onResult(int i) {
                        Ctr2Yodo1Login.startIndentifyUser();
                    }
                });
            } else {
                Ctr2Yodo1SDK.onImpubicProtectPay(Ctr2Yodo1Utils.wrapString(message));
            }
        }
    }

    /**
     * SUCCESS (1) leads to paySuccess, CANCEL (2) to payCancel, and any other code, including
     * FAILED (0), to payFail.
     */
    static void onPurchased(int code, String orderId, String productId, String extra, int payType) {
        Yodo1BridgeUtils.log("Ctr2Yodo1Pay onPurchased : resultCode " + code
              + ", orderId : " + orderId
              + ", productId : " + productId
              + ", extra : " + extra
              + ", payType : " + payType
        );
        switch (code) {
            case Ctr2Yodo1Result.ResultCode_SUCCESS: {
                Ctr2Yodo1SDK.paySuccess(productId);
                // A receipt is reported only for a cached positive price. For example, price 6 and
                // ProductType 1 give reportProductReceipt(orderId, productId, "1", 6.0); a missing
                // ProductType becomes "0" because optInt defaults to 0.
                if (productMap.containsKey(productId)) {
                    JSONObject object = productMap.get(productId);
                    if (object != null && object.has("price")) {
                        double price = object.optDouble("price");
                        if (price > 0) {
                            Ctr2Yodo1AntiAddiction.reportProductReceipt(orderId, productId, object.optInt("ProductType")+"", price);
                        }
                    }
                }
                Yodo1BridgeUtils.log("sdk通知支付成功，开始和ops校验订单... ");
                // Runs after paySuccess whether or not the product was cached.
                Yodo1Purchase.sendGoods(new String[]{orderId}); // 校验订单
            }
            break;

            case Ctr2Yodo1Result.ResultCode_CANCEL: {
                Yodo1BridgeUtils.log("sdk通知取消支付 ");
                Ctr2Yodo1SDK.payCancel(productId);
            }
            break;

            default: {
                Yodo1BridgeUtils.log("sdk通知支付失败 ");
                Ctr2Yodo1SDK.payFail(productId);
            }
            break;
        }
    }

    static void onQueryProductInfo(int code, JSONArray products) {
        Yodo1BridgeUtils.log("Ctr2Yodo1Pay onQueryProductInfo : resultCode " + code + ", products : " + products);
        if (code == Ctr2Yodo1Result.ResultCode_SUCCESS && products != null) {
            // Walks from the last index down, so with duplicate ids the entry nearest the start of
            // the array is put last and stays in the map.
            for (int i = products.length() - 1; i >= 0; i--) {
                JSONObject object = products.optJSONObject(i);
                if (object != null && object.has("productId")) {
                    String productId = object.optString("productId");

                    Yodo1BridgeUtils.log("Ctr2Yodo1Pay onQueryProductInfo : productId " + productId);
                    productMap.put(productId, object);
                }
            }
        }
    }

    /**
     * Restored ids are joined in reverse array order with a trailing comma, so [A, B] becomes
     * "B,A,". They go to paySuccess in one call. Nothing is sent if the code is not SUCCESS or no
     * entry has a productId.
     */
    static void onRestorePurchased(int code, JSONArray products) {
        Yodo1BridgeUtils.log("Ctr2Yodo1Pay onRestorePurchased : resultCode " + code + ", products : " + products);
        Yodo1BridgeUtils.log("商品恢复购买通知 ");
        if (code == Ctr2Yodo1Result.ResultCode_SUCCESS && products != null) {
            String goodsList = "";
            for (int i = products.length()-1; i >= 0; i--) {
                JSONObject object = products.optJSONObject(i);
                if (object != null && object.has("productId")) {
                    goodsList = goodsList + object.optString("productId") + ",";
                }
            }
            if (goodsList.length() > 0) {
                Ctr2Yodo1SDK.paySuccess(goodsList); // sdk 通知
            }
        }
    }

    /**
     * Builds the same reverse comma-joined list for payLoss. Receipts use each entry's own
     * orderId, price and ProductType rather than productMap.
     */
    static void onQueryMissOrder(int code, JSONArray products) {
        Yodo1BridgeUtils.log("Ctr2Yodo1Pay onQueryMissOrder : resultCode " + code + ", products : " + products);
        if (code == Ctr2Yodo1Result.ResultCode_SUCCESS && products != null) {
            String goodsList = "";
            for (int i = products.length()-1; i >= 0; i--) {
                JSONObject object = products.optJSONObject(i);
                if (object != null && object.has("productId")) {
                    goodsList = goodsList + object.optString("productId") + ",";
                    if (object.has("price")) {
                        double price = object.optDouble("price");
                        if (price > 0) {
                            Ctr2Yodo1AntiAddiction.reportProductReceipt(object.optString("orderId"), object.optString("productId"), object.optInt("ProductType")+"", price);
                        }
                    }
                }
            }
            if (goodsList.length() > 0) {
                Ctr2Yodo1SDK.payLoss(goodsList); // sdk 通知
            }
        }
    }

    static void onSendGoods(int code, String errorMsg){
    }

    static void onSendGoodsFail(int code, String errorMsg){
    }

    /**
     * The payment product id comes from the top-level "uniformProductId" field through
     * getStringValue; the list handlers read aryData, so they need "data" to be a JSON array.
     */
    public static void yodo1Callback(String method, Ctr2Yodo1Result result) {
        switch (method) {

            case MethodPay: {
                switch (result.flag) {
                    case Yodo1U3dSDK_ResulType_Payment: {
                        onPurchased(result.resultCode, result.getStringValue("orderId"), result.getStringValue("uniformProductId"), result.getStringValue("extra"), result.getIntValue("payType"));
                    }
                    break;

                    case Yodo1U3dSDK_ResulType_RestorePayment: {
                        onRestorePurchased(result.resultCode, result.aryData);
                    }
                    break;

                    case Yodo1U3dSDK_ResulType_RequestProductsInfo: {
                        onQueryProductInfo(result.resultCode, result.aryData);
                    }
                    break;

                    case Yodo1U3dSDK_ResulType_LossOrderIdQuery: {
                        onQueryMissOrder(result.resultCode, result.aryData);
                    }
                    break;

                    case Yodo1U3dSDK_ResulType_SendGoodsOver:{
                        onSendGoods(result.resultCode, result.errorMsg);
                    }
                    break;

                    case Yodo1U3dSDK_ResulType_SendGoodsFail: {
                        onSendGoodsFail(result.resultCode, result.errorMsg);
                    }
                    break;
                }
            }
            break;
        }
    }
}
