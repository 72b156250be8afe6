package com.drateno.bridge.api;

import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge for the game's analytics calls: events go to the analytics facade, parameters come from
 * the online config.
 */
public class Yodo1Analytics {

    /**
     * eventData is a JSON object whose members become the event's properties; an empty string sends
     * the event without properties. Data that is not a JSON object drops the event.
     */
    public static void onCustomEvent(String eventName, String eventData) {
        Map<String, Object> values = null;
        if (!TextUtils.isEmpty(eventData)) {
            try {
                JSONObject json = new JSONObject(eventData);
                values = new HashMap<String, Object>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, json.get(key));
                }
            } catch (JSONException e) {
                YLog.e("[Yodo1Analytics] onCustomEvent " + eventName + ": eventData is not a JSON object: " + eventData);
                return;
            }
        }
        com.drateno.analytics.open.Yodo1Analytics.onCustomEvent(eventName, values);
    }

    public static String getStringParams(String key, String defaultVal) {
        return Yodo1OnlineConfig.getInstance().getConfigParam(key, defaultVal);
    }
}
