/*
 * Declares, with abstract methods only, the contract an analytics plug-in must meet: three
 * identity strings, the Android activity lifecycle, account and mission progress, purchases and
 * rewards, custom events, and super-properties plus named tracks. No method has a body, so a
 * concrete plug-in must implement every one of them, even those it ignores. Lifecycle methods
 * receive the Activity in question, while event and property methods take a Context instead.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Base of the analytics plug-ins (com.drateno.plugin.dmp.*). AnalyticsHelper creates them by class
 * name, starts them and hands every analytics call on to them.
 */
public abstract class AdapterAnalyzeBase {

    public abstract String getAdapterVersion();

    public abstract String getAnalyzeCode();

    public abstract String getSdkVersion();

    /*
     * Lifecycle
     */

    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /*
     * Account and missions
     */

    public abstract void setAccount(Yodo1DMPAccount account);

    public abstract void logout();

    public abstract void setPlayerLevel(int level);

    public abstract void missionBegin(String mission);

    public abstract void missionCompleted(String mission);

    public abstract void missionFailed(String mission, String cause);

    /*
     * Economy and events
     */

    public abstract void onChargeSuccess(Yodo1DMPPay pay);

    public abstract void onPurchanse(String item, int cnt, double price);

    public abstract void onUse(String item, int cnt, double price);

    public abstract void onReward(double coin, int source, String item);

    /**
     * value is typed as HashMap, not Map, so a caller holding another Map type has to copy it into
     * a HashMap first.
     */
    public abstract void onEvent(Context context, String event, HashMap<String, Object> value);

    /*
     * Super-properties and track
     */

    public abstract void onRegisterSuperProperty(Context context, String key, Object value);

    public abstract void onUnregisterSuperProperty(Context context, String key);

    public abstract void onClearSuperProperties(Context context);

    public abstract String onGetSuperProperty(Context context, String key);

    /**
     * Unlike onGetSuperProperty, this returns every super-property in one String, so its format is
     * whatever the plug-in chooses.
     */
    public abstract String onGetSuperPropertys(Context context);

    public abstract void onTrack(Context context, String trackId);

    /**
     * saveTrack takes no Context and shares only trackId with onTrack and submitTrack; how saved
     * values reach a submit is left to each plug-in.
     */
    public abstract void saveTrack(String trackId, String key, Object value);

    public abstract void submitTrack(Context context, String trackId);
}
