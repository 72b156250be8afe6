/*
 * Hands a payment request to the UC game SDK. `pay` builds an `SDKParams` map from the order info,
 * the app name and the fixed notify URL, passes it to `UCGameSdk`, and keeps the caller's callback
 * in a shared static field. If the SDK call throws, that stored callback gets one failure result
 * and is then cleared.
 */
package com.drateno.sdk.pay;

import android.app.Activity;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.app.YAppUtils;
import com.drateno.sdk.kit.YLog;

import org.w3c.dom.Element;

public class PayAdapterUC extends PayAdapterBase {
    /**
     * Public and static, so the callback outlives the `pay` call and is shared by every instance;
     * each `pay` call overwrites it.
     */
    public static ChannelSDKCallback payCallback;
    private final static String NOTIFY_URL = "http://payment.api.example/payment/channel/uc/callback";
    private final static String NOTIFY_URL_TEST = "https://api-payment-test.example/payment/channel/uc/callback";

    public PayAdapterUC() {
    }

    @Override
    public String getSdkMode(Activity activity) {
        return "offline";
    }

    @Override
    public boolean needQueryOrder(Activity activity) {
        return true;
    }

    @Override
    public void pay(Activity activity, ChannelPayInfo payInfo, Element config,
                    String userId, User user, final ChannelSDKCallback channelSDKCallback) {
        payCallback = channelSDKCallback;
        String orderId = payInfo.getOrderId();
        // `Double.toString` always yields a decimal string, so a price of 6 is sent as "6.0" and
        // 0.99 as "0.99".
        String price = Double.toString(payInfo.getProductPrice());
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("app_name", YAppUtils.getAppName(activity));
        sdkParams.put("product_name", payInfo.getProductName());
        sdkParams.put("order_amount", price);
        sdkParams.put("notify_url", NOTIFY_URL);
        sdkParams.put("cp_order_id", orderId);
        try {
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            YLog.i("ChannelAdapterUCpay charge failed" + " - Exception: " + e.toString());
            // The field is null here when the caller passed no callback.
            if (payCallback != null) {
                // Reports failure with zeros for both codes and the exception text; clearing the
                // field afterwards keeps this failure from being reported twice.
                payCallback.onResult(0, 0, e.getMessage());
                payCallback = null;
            }
        }

    }

}
