/*
 * Keeps analytics settings and base properties, but events and property changes are only written
 * to the log. The constructor fills superprops with fixed app and market strings plus the package
 * name and version from ZSystemInfo. initEnum stores three integer ids supplied by the caller, and
 * getOption reads string settings from ZPreferences. trackPayment and every lifecycle hook have
 * empty bodies.
 */
package com.zaldelix.zframework;

import android.content.Context;

import com.zaldelix.zframework.utils.ZLog;
import com.zaldelix.zframework.utils.ZUtils;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class ZAnalytics implements ZLifecycle {

    protected int FLURRY;
    protected int MIXPANEL;
    protected int PIXAPI;
    protected Context app;
    protected ZPreferences prefs;
    protected String TAG = "Analytics";
    protected JSONObject superprops = new JSONObject();
    /**
     * Built with 1 and 1 as the two sizes passed to ZUtils.executor.
     */
    private ThreadPoolExecutor longFunctionsExecutor = ZUtils.executor(1, 1);

    public ZAnalytics(Context app, ZSystemInfo sysInfo, ZPreferences prefs) {
        this.app = app;
        this.prefs = prefs;

        // A JSONException here is printed and skipped, leaving superprops with whichever entries
        // were put before it.
        try {
            superprops.put("app", "Cut the Rope 2");
            superprops.put("package", sysInfo.getPackageName());
            superprops.put("version", sysInfo.getAppVersion());
            superprops.put("market", "nomarket");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String getOption(String key) {
        return prefs.getStringForKey(key);
    }

    public void initEnum(int FLURRY, int MIXPANEL, int PIXAPI) {
        this.FLURRY = FLURRY;
        this.MIXPANEL = MIXPANEL;
        this.PIXAPI = PIXAPI;
    }

    /**
     * Only the event name is logged; the priority argument is not read.
     */
    public void logEvent(String event, int prioties) {
        ZLog.i(TAG, "Event faired: " + event);
    }

    /**
     * The args map and priority are not read; only the event name reaches the log.
     */
    public void logEvent(String event, Map<String, String> args, int prioties) {
        ZLog.i(TAG, "Event logged (with params): " + event);
    }

    public void setProperty(String key, String value) {
        ZLog.i(TAG, "Property set: " + key + " = " + value);
    }

    public void incrementProperty(String key, int value) {
        ZLog.i(TAG, "Property incremented: " + key + " += " + value);
    }

    public void trackPayment(Map<String, String> service, Map<String, String> payment) {
    }

    @Override
    public void zOnPause() {

    }

    @Override
    public void zOnResume() {
    }

    @Override
    public void zOnDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
