/*
 * Single shared helper that the Yodo1Analytics facade calls. init creates the plug-ins once and
 * ties them to the activity it is given; every other call loops over the created plug-ins. Calls
 * that go through started() throw AnalyticsException until init has run, while the super-property
 * and track calls do not check and reach no plug-in before then. Charge requests wait in the
 * orders map until their outcome arrives. The stored context is passed with plug-in events and is
 * used to filter lifecycle events.
 */
package com.drateno.analytics.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.drateno.analytics.exception.AnalyticsException;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the analytics plug-ins, starts them and hands every call of the Yodo1Analytics facade on
 * to them. Plug-ins are found by class name, as the ad factory finds its adapters: code "UMeng"
 * loads com.drateno.plugin.dmp.umeng.Yodo1AnalyticsForUMeng. A code whose class is absent is skipped.
 */
public class AnalyticsHelper {

    private static final String TAG = "[AnalyticsHelper] ";
    /**
     * Each code becomes a plug-in class name in init; codes are tried in this order, which is also
     * the order in which plug-ins receive calls and answer super-property queries.
     */
    private static final String[] ANALYZE_CODES = {"UMeng"};

    private static AnalyticsHelper instance;

    /**
     * Filled only during the first init; a plug-in that failed to load then is never added later.
     */
    private final List<AdapterAnalyzeBase> adapters = new ArrayList<AdapterAnalyzeBase>();
    /** Orders from onChargeRequest, kept until onChargeSuccess or onChargeFail. */
    private final Map<String, Yodo1DMPPay> orders = new HashMap<String, Yodo1DMPPay>();
    /**
     * The last context given to init: lifecycle events are passed on only for this activity, and
     * custom events and Swrve properties are sent with it.
     */
    private Context context;
    private boolean initialized = false;
    /**
     * A single instance, so removing and re-adding it in init keeps at most one registration with
     * the application.
     */
    private final Application.ActivityLifecycleCallbacks lifecycle = new Lifecycle();

    private AnalyticsHelper() {
    }

    /**
     * Synchronized so that threads racing on first use share one helper.
     */
    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    /** No plug-in of this build takes privacy settings (the UMeng plug-in takes none). */
    public void setPrivacy(Yodo1Privacy privacy) {
        // Logs only; the privacy object is not passed anywhere.
        YLog.d(TAG + "setPrivacy: no analytics plug-in takes privacy settings");
    }

    /**
     * Creates the plug-ins once and calls their onCreateApplication. Each activity the SDK is
     * started from then starts them (onCreate), and they follow that activity's lifecycle.
     */
    public void init(Context context) {
        if (!initialized) {
            // Set before plug-ins are created, so a plug-in that fails to load is not retried, and
            // started() still passes with fewer plug-ins or none.
            initialized = true;
            for (String code : ANALYZE_CODES) {
                String className = "com.drateno.plugin.dmp." + code.toLowerCase() + ".Yodo1AnalyticsFor" + code;
                try {
                    // Any exception, such as a class not on the classpath, a class that is not an
                    // AdapterAnalyzeBase or a failing constructor, is caught and that code is
                    // skipped.
                    adapters.add(Class.forName(className).asSubclass(AdapterAnalyzeBase.class).newInstance());
                } catch (Exception e) {
                    YLog.d(TAG + code + " plug-in failed to new instance, the plug-in is not exist!");
                }
            }
            for (AdapterAnalyzeBase adapter : adapters) {
                // The cast relies on the application context being an Application, as it is in a
                // normal app process.
                adapter.onCreateApplication((Application) context.getApplicationContext());
            }
        }
        // A repeated init with the same context returns here, so plug-ins get onCreate once per
        // activity rather than once per call.
        if (context == this.context) {
            YLog.d(TAG + "Analytics plug-ins have been initialized.");
            return;
        }
        this.context = context;
        // A non-Activity context is stored but starts nothing and registers no lifecycle listener;
        // plug-in onCreate then waits for a call that passes an activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            for (AdapterAnalyzeBase adapter : adapters) {
                adapter.onCreate(activity);
                YLog.d(TAG + "Started " + adapter.getAnalyzeCode() + " plug-in, version " + adapter.getAdapterVersion());
            }
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
            // Unregistered first, so switching activities or calling init again never leaves the
            // listener registered twice and doubling plug-in events.
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
        }
    }

    /**
     * Passes start, resume, pause, stop and destroy to every plug-in, but only for the activity
     * stored in context; events from other activities are ignored.
     */
    private class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity == context) {
                for (AdapterAnalyzeBase adapter : adapters) {
                    adapter.onStart(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == context) {
                for (AdapterAnalyzeBase adapter : adapters) {
                    adapter.onResume(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == context) {
                for (AdapterAnalyzeBase adapter : adapters) {
                    adapter.onPause(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == context) {
                for (AdapterAnalyzeBase adapter : adapters) {
                    adapter.onStop(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == context) {
                for (AdapterAnalyzeBase adapter : adapters) {
                    adapter.onDestroy(activity);
                }
            }
        }
    }

    /** The started plug-ins; the helper must have been initialised. */
    private List<AdapterAnalyzeBase> started() throws AnalyticsException {
        // Checks only that init ran, not that any plug-in loaded: with none loaded, calls succeed
        // and do nothing.
        if (!initialized) {
            throw new AnalyticsException("Yodo1Analytics is not initialized, call initSDK first.");
        }
        return adapters;
    }

    /*
     * Account and role
     */

    public void setAccount(Yodo1DMPAccount account) throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            adapter.setAccount(account);
        }
    }

    public void login(Yodo1DMPAccount account) throws AnalyticsException {
        // The plug-ins see a login as a plain setAccount.
        setAccount(account);
    }

    public void logout() throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            adapter.logout();
        }
    }

    public void setPlayerLevel(int level) throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            adapter.setPlayerLevel(level);
        }
    }

    /** The plug-ins have no role call; a new role is reported as the custom event "createRole". */
    public void createRole(String roleName) throws AnalyticsException {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("roleName", roleName);
        // Sent through onCustomEvent, so every plug-in gets it and an uninitialised helper throws.
        onCustomEvent("createRole", values);
    }

    /*
     * Items and rewards
     */

    public void onPurchase(String item, int itemNumber, double priceInGem) throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            adapter.onPurchanse(item, itemNumber, priceInGem);
        }
    }

    public void onUseItem(String item, int itemNumber, double priceInGem) throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            adapter.onUse(item, itemNumber, priceInGem);
        }
    }

    public void onReward(double amount, int ruleId, String reason) throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            adapter.onReward(amount, ruleId, reason);
        }
    }

    /*
     * Charges: the request is kept by order id and reported on success.
     */

    public void onChargeRequest(String orderId, String item, double currencyAmount, String currencyType,
                                double virtualCurrencyAmount, int paymentType) throws AnalyticsException {
        // Called only for its check, so a request made before init throws and is not stored.
        started();
        // Keyed by order id, so a second request with the same id replaces the first; only the
        // amounts and the payment type are kept.
        orders.put(orderId, new Yodo1DMPPay(currencyAmount, virtualCurrencyAmount, paymentType));
    }

    public void onChargeSuccess(String orderId) throws AnalyticsException {
        // Checked before the order is removed, so an uninitialised helper throws and leaves the
        // pending order in place.
        List<AdapterAnalyzeBase> targets = started();
        Yodo1DMPPay pay = orders.remove(orderId);
        // An unknown or already reported order throws; because the entry was removed, a second
        // success for the same id fails.
        if (pay == null) {
            throw new AnalyticsException("No charge request for order " + orderId);
        }
        for (AdapterAnalyzeBase adapter : targets) {
            adapter.onChargeSuccess(pay);
        }
    }

    public void onChargeFail(String orderId) throws AnalyticsException {
        started();
        // Removing an unknown id has no effect, and the failure is not reported to any plug-in.
        orders.remove(orderId);
    }

    /** No plug-in of this build validates purchases; the request is only logged. */
    public void validateInAppPurchase(String productID, String transactionID, String receipt, String signature,
                                      String currency, Map<String, String> additionalParameters) throws AnalyticsException {
        started();
        YLog.d(TAG + "validateInAppPurchase: no analytics plug-in validates purchases, productID: " + productID);
    }

    /*
     * Missions
     */

    public void onMissionBegin(String mission) throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            adapter.missionBegin(mission);
        }
    }

    public void onMissionCompleted(String mission) throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            adapter.missionCompleted(mission);
        }
    }

    public void onMissionFailed(String mission, String reason) throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            adapter.missionFailed(mission, reason);
        }
    }

    /*
     * Custom events: to every plug-in, or only to the plug-in of the named service.
     */

    public void onCustomEvent(String eventName, Map<String, Object> values) throws AnalyticsException {
        // A null service code sends the event to every plug-in.
        sendEvent(null, eventName, values);
    }

    public void onCustomEventSwrve(String eventName, Map<String, Object> values) throws AnalyticsException {
        sendEvent("Swrve", eventName, values);
    }

    public void onCustomEventAppsflyer(String eventName, Map<String, Object> values) throws AnalyticsException {
        sendEvent("AppsFlyer", eventName, values);
    }

    /** User properties go to the Swrve plug-in as its super-properties. */
    public void onUserUpdateSwrve(Map<String, Object> values) throws AnalyticsException {
        for (AdapterAnalyzeBase adapter : started()) {
            if ("Swrve".equalsIgnoreCase(adapter.getAnalyzeCode())) {
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    // Each entry becomes a separate super-property registration, passed with the
                    // context stored by init.
                    adapter.onRegisterSuperProperty(context, entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private void sendEvent(String analyzeCode, String eventName, Map<String, Object> values) throws AnalyticsException {
        // The plug-ins get a shallow HashMap copy, so changes they make to the map do not reach
        // the caller's map; a null map stays null.
        HashMap<String, Object> properties = values == null ? null : new HashMap<String, Object>(values);
        for (AdapterAnalyzeBase adapter : started()) {
            // Service names compare case-insensitively, so "appsflyer" and "AppsFlyer" both match.
            if (analyzeCode == null || analyzeCode.equalsIgnoreCase(adapter.getAnalyzeCode())) {
                adapter.onEvent(context, eventName, properties);
            }
        }
    }

    /*
     * GameAnalytics custom dimensions (deprecated): no plug-in of this build takes them.
     */

    public void setCustomDimension01(String dimension) {
        // Only logged; the dimension is not stored anywhere.
        YLog.d(TAG + "setCustomDimension01: " + dimension);
    }

    public void setCustomDimension02(String dimension) {
        YLog.d(TAG + "setCustomDimension02: " + dimension);
    }

    public void setCustomDimension03(String dimension) {
        YLog.d(TAG + "setCustomDimension03: " + dimension);
    }

    /*
     * Super-properties and track (legacy): handed on directly.
     */

    public void onRegisterSuperProperty(Context context, String key, Object value) {
        // Unlike the calls above, these skip started(), so before init they reach no plug-in and
        // throw nothing.
        for (AdapterAnalyzeBase adapter : adapters) {
            adapter.onRegisterSuperProperty(context, key, value);
        }
    }

    public void onUnregisterSuperProperty(Context context, String key) {
        for (AdapterAnalyzeBase adapter : adapters) {
            adapter.onUnregisterSuperProperty(context, key);
        }
    }

    public void onClearSuperProperties(Context context) {
        for (AdapterAnalyzeBase adapter : adapters) {
            adapter.onClearSuperProperties(context);
        }
    }

    /** The first plug-in that holds the property answers; null when none does. */
    public String onGetSuperProperty(Context context, String key) {
        // Plug-ins are asked in ANALYZE_CODES order; with two plug-ins, the second answers only if
        // the first returns null.
        for (AdapterAnalyzeBase adapter : adapters) {
            String value = adapter.onGetSuperProperty(context, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the whole property set from the first plug-in that gives a non-null answer; sets
     * from different plug-ins are not merged.
     */
    public String onGetSuperPropertys(Context context) {
        for (AdapterAnalyzeBase adapter : adapters) {
            String values = adapter.onGetSuperPropertys(context);
            if (values != null) {
                return values;
            }
        }
        return null;
    }

    public void onTrack(Context context, String event) {
        for (AdapterAnalyzeBase adapter : adapters) {
            adapter.onTrack(context, event);
        }
    }

    public void saveTrack(String event, String key, Object value) {
        for (AdapterAnalyzeBase adapter : adapters) {
            adapter.saveTrack(event, key, value);
        }
    }

    public void submitTrack(Context context, String event) {
        for (AdapterAnalyzeBase adapter : adapters) {
            adapter.submitTrack(context, event);
        }
    }
}
