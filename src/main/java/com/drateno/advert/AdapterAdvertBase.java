/*
 * Abstract ad-platform adapter driven by AdvertHelper and ActivityLifecycleListener. AdvertHelper
 * calls initSdk; on its success it calls initInterstitialAd and initVideoAd, then the reload
 * methods, the isLoaded checks and the show methods. The listener passes on the lifecycle of the
 * ads activity. Subclasses implement those calls, and the fields here give each adapter instance
 * one callback slot per ad type plus its initialised flags.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

/**
 * Base of the ad adapters, one per ad platform, created by name by Yodo1AdvertAdapterFactory.
 * It holds what every adapter shares: the initialised flags and the callbacks the platform's
 * listeners report to.
 */
public abstract class AdapterAdvertBase {

    private boolean initialized;
    private boolean interInitialized;
    private boolean videoInitialized;

    /**
     * One slot per kind: each set replaces the previous callback, so the getter returns only the
     * most recently stored one, or null if none was set.
     */
    private Yodo1AdCallback interstitialCallback;
    private Yodo1AdCallback videoCallback;
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1ReloadCallback reloadVideoCallback;

    public abstract String getAdvertCode();

    public abstract String getSdkVersion();

    public abstract String getSDKVesion();

    public abstract void onCreateApplication(Application application);

    /**
     * ActivityLifecycleListener calls onCreate, onResume, onPause and onDestroy only for the
     * activity that AdvertHelper.initSDK was given.
     */
    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Only a success report lets AdvertHelper go on to initInterstitialAd and initVideoAd for this
     * adapter; a failure is just logged, and the adapter then loads no ads.
     */
    public abstract void initSdk(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback);

    public abstract void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback);

    /**
     * AdvertHelper asks adapters in control-list order on every readiness check and every show,
     * and it shows from the first adapter that returns true.
     */
    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    public abstract boolean videoAdvertIsLoaded(Activity activity);

    public abstract void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void showVideoAdvert(Activity activity, Yodo1AdCallback callback);

    /**
     * AdvertHelper calls this only on the first adapter of the switched-on splash list, with no
     * readiness check or reload.
     */
    public abstract void showSplashAdvert(Activity activity, Yodo1AdCallback callback);

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public Yodo1AdCallback getInterstitialCallback() {
        return interstitialCallback;
    }

    public void setInterstitialCallback(Yodo1AdCallback callback) {
        this.interstitialCallback = callback;
    }

    public Yodo1AdCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(Yodo1AdCallback callback) {
        this.videoCallback = callback;
    }

    public Yodo1ReloadCallback getReloadInterCallback() {
        return reloadInterCallback;
    }

    public void setReloadInterCallback(Yodo1ReloadCallback callback) {
        this.reloadInterCallback = callback;
    }

    public Yodo1ReloadCallback getReloadVideoCallback() {
        return reloadVideoCallback;
    }

    public void setReloadVideoCallback(Yodo1ReloadCallback callback) {
        this.reloadVideoCallback = callback;
    }
}
