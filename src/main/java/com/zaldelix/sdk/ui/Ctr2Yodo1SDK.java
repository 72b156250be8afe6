/*
 * Wires the game to the Yodo1 bridge. initSDK registers one callback and initializes the SDK and
 * the anti-addiction, ad, login and pay helpers. The callback parses every result into a
 * Ctr2Yodo1Result and dispatches it by object name, and results reach the game through the native
 * methods. The lifecycle methods forward the host activity's events, so each must be called from
 * the matching Activity override.
 */
package com.zaldelix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.api.Yodo1GameSDK;
import com.drateno.bridge.interfaces.IYodo1CallBack;

public class Ctr2Yodo1SDK {
    /**
     * Read by Ctr2Yodo1Pay.payCheck: when true, a missing or non-positive cached price does not
     * block a purchase.
     */
    public static boolean whitePackage = false; // 白包，跳过商品价格检查

    /**
     * The callback is set before any init call, so results triggered during init, such as the
     * product request made by Ctr2Yodo1Pay.init, already have a receiver.
     */
    public static void initSDK(String appKey, String appSecret) {
        Yodo1BridgeUtils.log("Yodo1GameSDK initSDK");
        Yodo1BridgeUtils.setCallback(callBack);
        Yodo1GameSDK.initSDK(appKey, appSecret);

        Ctr2Yodo1AntiAddiction.init(appKey, appSecret);

        Ctr2Yodo1Ad.init(appKey);

        Ctr2Yodo1Login.init();

        Ctr2Yodo1Pay.init();
    }

    // java 调 c++
    public native static void paySuccess(String goodsId); // 支付成功通知

    public native static void payFail(String goodsId); // 支付失败通知

    public native static void payCancel(String goodsId); // 支付取消通知

    public native static void payLoss(String goodsId); // 支付补单通知

    public native static void onImpubicProtectPay(String info); // 防沉迷确认支付通知

    public native static void onImpubicProtectOverTime(String info, boolean overLoad); // 防沉迷在线时长通知

    public native static void userLoginResult(int resultCode);

    public native static void userLogout();

    public native static void showVideoEvent(int result);

    public native static void showInterstitialAdEvent(int adType);

    public native static void showBanner(int openState);

    /**
     * The result is parsed before the switch, so a null or invalid string still gives a
     * Ctr2Yodo1Result with default values. Object names other than the three cases are dropped.
     */
    static IYodo1CallBack callBack = new IYodo1CallBack() {
        @Override
        public void callBackParameter(String objectname, String methodname, String result) {
            Yodo1BridgeUtils.log("Drateno callback : objectName : " + objectname + ", methodName : " + methodname + ", params :\n" + result);
            Ctr2Yodo1Result data = new Ctr2Yodo1Result(result);

            switch(objectname) {

                case "Yodo1Login": {
                    Ctr2Yodo1Login.yodo1Callback(methodname, data);
                }
                break;

                case Ctr2Yodo1Pay.ObjectName: {
                    Ctr2Yodo1Pay.yodo1Callback(methodname, data);
                }
                break;

                case "Yodo1Utils": {
                    Ctr2Yodo1Utils.yodo1Callback(methodname, data);

                }
                break;

                default:
                    break;
            }
        }
    };

    // SDK生命周期
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle hook notifies gamesdk() first and then the bridge's matching static
        // method.
        Yodo1BridgeUtils.gamesdk().onActivityCreated(activity, savedInstanceState);
        Yodo1BridgeUtils.onActivityCreated(activity, savedInstanceState);
    }

    public static void onStart(Activity activity) {
        Yodo1BridgeUtils.gamesdk().onActivityStarted(activity);
        Yodo1BridgeUtils.onActivityStarted(activity);
    }

    public static void onResume(Activity activity) {
        Yodo1BridgeUtils.gamesdk().onActivityResumed(activity);
        Yodo1BridgeUtils.onActivityResumed(activity);
    }

    public static void onRestart(Activity activity) {
        Yodo1BridgeUtils.gamesdk().onActivityRestart(activity);
        Yodo1BridgeUtils.onActivityRestart(activity);
    }

    public static void onPause(Activity activity) {
        Yodo1BridgeUtils.gamesdk().onActivityPaused(activity);
        Yodo1BridgeUtils.onActivityPause(activity);
    }

    public static void onStop(Activity activity) {
        Yodo1BridgeUtils.gamesdk().onActivityStopped(activity);
        Yodo1BridgeUtils.onActivityStopped(activity);
    }

    public static void onDestroy(Activity activity) {
        Yodo1BridgeUtils.gamesdk().onActivityDestroyed(activity);
        Yodo1BridgeUtils.onActivityDestroyed(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Yodo1BridgeUtils.gamesdk().onActivityNewIntent(activity, intent);
        Yodo1BridgeUtils.onActivityNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1BridgeUtils.gamesdk().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1BridgeUtils.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Yodo1BridgeUtils.gamesdk().onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        Yodo1BridgeUtils.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Only the bridge is notified here, and outPersistentState is not passed on;
     * onConfigurationChanged likewise skips gamesdk().
     */
    public static void onSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        Yodo1BridgeUtils.onActivitySaveInstanceState(activity, outState);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Yodo1BridgeUtils.onActivityConfigurationChanged(activity, newConfig);
    }
}
