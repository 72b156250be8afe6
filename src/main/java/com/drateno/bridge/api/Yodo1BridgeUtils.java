/*
 * Holds static state shared by the bridge classes: the glue's result callback and the activity the
 * rest of the core reads. Results flow out through callback, which always logs them first and
 * forwards them only when a callback is set. The static hooks log each lifecycle step; only
 * created, resumed and destroyed change the stored activity.
 */
package com.drateno.bridge.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drateno.bridge.interfaces.IYodo1CallBack;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * The SDK core's side of the bridge to the game glue: the glue's callback, the log, and the
 * activity the core works with (kept by the static lifecycle hooks). gamesdk() passes the
 * lifecycle on to the channel's adapters.
 */
public class Yodo1BridgeUtils {
    private static IYodo1CallBack callBack;
    /**
     * Package-private so Yodo1GameSDK, Yodo1Purchase and Yodo1GameUtils read it directly; it is
     * null before the first create or resume and after that activity is destroyed.
     */
    static Activity activity;

    public static void log(String msg) {
        YLog.d("[Yodo1Bridge] " + msg);
    }

    public static void setCallback(IYodo1CallBack callback) {
        callBack = callback;
    }

    /**
     * Sends a result to the glue's callback; without one the result is only logged.
     */
    public static void callback(String object, String method, String json) {
        log("callback " + object + "/" + method + " : " + json);
        if (callBack != null) {
            callBack.callBackParameter(object, method, json);
        }
    }

    static void callback(String object, String method, JSONObject json) {
        callback(object, method, json.toString());
    }

    /**
     * A JSON object of key, value pairs.
     */
    static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        // The i + 1 < length test stops before an unpaired last item, so json("a", 1, "b") yields
        // {"a":1} and drops "b". A non-String key throws inside the try, is logged and skipped,
        // and later pairs are still added.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            try {
                json.put((String) pairs[i], pairs[i + 1]);
            } catch (Exception e) {
                log("json : " + pairs[i] + " " + e);
            }
        }
        return json;
    }

    public static Yodo1GameSDK gamesdk() {
        return Yodo1GameSDK.instance;
    }

    public static void onActivityCreated(Activity a, Bundle savedInstanceState) {
        activity = a;
        log("onActivityCreated " + a);
    }

    public static void onActivityStarted(Activity a) {
        log("onActivityStarted " + a);
    }

    /**
     * Resuming also records the activity, so after a switch between activities the core works with
     * the one now in front.
     */
    public static void onActivityResumed(Activity a) {
        activity = a;
        log("onActivityResumed " + a);
    }

    public static void onActivityRestart(Activity a) {
        log("onActivityRestart " + a);
    }

    public static void onActivityPause(Activity a) {
        log("onActivityPause " + a);
    }

    public static void onActivityStopped(Activity a) {
        log("onActivityStopped " + a);
    }

    public static void onActivityDestroyed(Activity a) {
        log("onActivityDestroyed " + a);
        // Cleared only when the destroyed activity is the stored one, so destroying a background
        // activity leaves the current one in place.
        if (activity == a) {
            activity = null;
        }
    }

    public static void onActivityNewIntent(Activity a, Intent intent) {
        log("onActivityNewIntent " + intent);
    }

    public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + ", " + resultCode);
    }

    public static void onActivityRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] grantResults) {
        log("onActivityRequestPermissionsResult " + requestCode);
    }

    public static void onActivitySaveInstanceState(Activity a, Bundle outState) {
        log("onActivitySaveInstanceState " + a);
    }

    public static void onActivityConfigurationChanged(Activity a, Configuration newConfig) {
        log("onActivityConfigurationChanged " + newConfig.orientation);
    }
}
