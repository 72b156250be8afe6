/*
 * Stand-in for UMeng's DPlus API (com.umeng.analytics.dplus.UMADplus), which the served UMeng
 * analytics jar 6.1.4 does not hold. Only the members the UMeng plug-in calls. Super-properties are
 * kept in the app's SharedPreferences and read back; track hands the event, with the super-properties
 * and its own properties as strings, on to the served MobclickAgent.onEvent.
 */
package com.umeng.analytics.dplus;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMADplus {

    private static final String PREFS = "umeng_dplus";
    private static final String KEY = "super_properties";

    private static JSONObject load(Context context) {
        String saved = prefs(context).getString(KEY, "{}");
        try {
            return new JSONObject(saved);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void save(Context context, JSONObject properties) {
        prefs(context).edit().putString(KEY, properties.toString()).apply();
    }

    public static synchronized void registerSuperProperty(Context context, String key, Object value) {
        JSONObject properties = load(context);
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            return;
        }
        save(context, properties);
    }

    public static synchronized void unregisterSuperProperty(Context context, String key) {
        JSONObject properties = load(context);
        properties.remove(key);
        save(context, properties);
    }

    public static synchronized void clearSuperProperties(Context context) {
        save(context, new JSONObject());
    }

    public static synchronized Object getSuperProperty(Context context, String key) {
        return load(context).opt(key);
    }

    public static synchronized String getSuperProperties(Context context) {
        return load(context).toString();
    }

    public static void track(Context context, String eventName) {
        track(context, eventName, null);
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        Map<String, String> values = new HashMap<String, String>();
        JSONObject superProperties;
        synchronized (UMADplus.class) {
            superProperties = load(context);
        }
        Iterator<String> keys = superProperties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, superProperties.optString(key));
        }
        if (properties != null) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (values.isEmpty()) {
            MobclickAgent.onEvent(context, eventName);
        } else {
            MobclickAgent.onEvent(context, eventName, values);
        }
    }
}
