/*
 * Connects the NGA ad SDK to the AdapterAdvertBase framework for interstitial, rewarded-video and
 * splash ads under the channel code "UC". initSdk finds the app id in online config and starts the
 * SDK asynchronously. initInterstitialAd and initVideoAd do no SDK work; they only read their
 * placement ids into static fields. A reload call then asks the SDK to load with those ids, and
 * the listener keeps the controller it receives in onReadyAd, which the loaded checks and show
 * calls depend on. Close and error events destroy that controller, so each show needs a fresh
 * reload, and onDestroy releases whatever is still held.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

public class AdvertAdapteruc extends AdapterAdvertBase {
    private static final String TAG = "[AdvertAdapteruc] ";

    private static final String CHANNEL_CODE = "UC";
    private static final String KEY_APPID = "ad_uc_appid";
    private static final String KEY_INTERSTITIAL_ID = "ad_uc_interstitial_id";
    private static final String KEY_VIDEO_ID = "ad_uc_video_id";
    private static final String KEY_SPLASH_ID = "ad_uc_splash_id";

    /**
     * These ids are static, so every instance of the class shares them. The init methods write
     * them and the reload methods read them, so a reload run before its init passes null ids to
     * the SDK.
     */
    private static String APP_ID;
    private static String INTERSTITIAL_ID;
    private static String VIDEO_ID;

    /**
     * Set by the listeners' onReadyAd and cleared by the destroy helpers; a non-null value is what
     * the loaded checks treat as a ready ad.
     */
    private NGAInsertController mInterController;
    private NGAVideoController mVideoController;

    /**
     * Each load builds a new properties object here, replacing the previous one.
     */
    private NGAWelcomeProperties splashProperties;
    private NGAInsertProperties insertProperties;
    private NGAVideoProperties videoProperties;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSdkVersion() {
        return "2.7.30";
    }

    @Override
    public String getSDKVesion() {
        return "2.7.30";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity ac) {

    }

    @Override
    public void onResume(Activity ac) {
    }

    @Override
    public void onPause(Activity ac) {
    }

    @Override
    public void onDestroy(Activity ac) {
        // Releases both controllers so that no loaded ad is kept once the activity is gone.
        destroyInterstitialAd();
        destroyVideoAd();
    }

    @Override
    public void initSdk(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        // Returns without invoking the callback, so a caller passing a null activity never hears
        // back.
        if (activity == null || initializeCallback == null) {
            return;
        }
        // A repeat call reports success at once without re-running SDK init; showSplashAdvert
        // relies on this when the SDK is already up.
        if(isInitialized()){
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        // The app id may be configured under any of the ad types
        APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APPID);
        // Fallback order is video, then interstitial, then splash config, and the first non-empty
        // value wins; for example, if only the splash config holds the app id, the third lookup
        // supplies it.
        if (TextUtils.isEmpty(APP_ID)) {
            APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APPID);
        }
        if (TextUtils.isEmpty(APP_ID)) {
            APP_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_APPID);
        }
        if (TextUtils.isEmpty(APP_ID)) {
            // The SDK is never started without an app id.
            initializeCallback.onInitializeFailed(5, 0, "APP_ID is null", getAdvertCode());
            return;
        }

        YLog.d(TAG + "Initialize Sdk...");
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("appId", APP_ID);
        args.put("debugMode", false);
        // Init is asynchronous, and the outcome arrives only through this callback, so
        // isInitialized stays false until success() runs.
        ngasdk.init(activity, args, new NGASDK.InitCallback() {
            @Override
            public void success() {
                YLog.i(TAG + "init success");
                setInitialized(true);
                initializeCallback.onInitializeSuccess(getAdvertCode());
            }

            @Override
            public void fail(Throwable throwable) {
                YLog.i(TAG + "init fail, " + (throwable == null ? "" : throwable.getCause()));
                // Resetting the flag makes a later initSdk call attempt init again instead of
                // short-circuiting.
                setInitialized(false);
                // The failure message is built from the throwable's cause and is empty when no
                // throwable is given.
                initializeCallback.onInitializeFailed(0, 0, (throwable == null ? "" : throwable.getCause()) + "", getAdvertCode());
            }
        });
    }

    @Override
    public void initInterstitialAd(Activity ac, Yodo1AdInitializeCallback initializeCallback) {
        if (ac == null || initializeCallback == null) {
            return;
        }
        INTERSTITIAL_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_INTERSTITIAL_ID);
        YLog.i(TAG + "INTERSTITIAL_ID: " + INTERSTITIAL_ID);
        if (TextUtils.isEmpty(INTERSTITIAL_ID)) {
            initializeCallback.onInitializeFailed(5, 0, "INTERSTITIAL_ID is null", getAdvertCode());
            return;
        }
        // Marks the interstitial ready without contacting the SDK; actual loading happens in
        // reloadInterstitialAdvert.
        setInterInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * One listener is reused for every interstitial load. Show, click and close go to the callback
     * stored by showIntersititalAdvert, while ready and error go to the one stored by
     * reloadInterstitialAdvert.
     */
    NGAInsertListener insertListener = new NGAInsertListener() {
        @Override
        public void onShowAd() {
            YLog.d(TAG + "IntersititalAd onShowAd, 插屏广告展示在屏幕上");
            if(getInterstitialCallback() != null){
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onClickAd() {
            YLog.d(TAG + "IntersititalAd onClickAd");
            if(getInterstitialCallback() != null){
                getInterstitialCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onCloseAd() {
            YLog.d(TAG + "IntersititalAd onCloseAd");
            // The controller is destroyed before the callback is notified, so a caller reacting to
            // the close already sees the ad as not loaded and must reload.
            destroyInterstitialAd();
            if(getInterstitialCallback() != null){
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onErrorAd(int code, String msg) {
            YLog.d(TAG + "IntersititalAd onErrorAd, i: " + code + ", s: " + msg);
            // Errors reach the reload callback, not the show callback, so even an error raised
            // while showing is reported as a failed reload.
            destroyInterstitialAd();
            if(getReloadInterCallback() != null){
                getReloadInterCallback().onReloadFailed(6, code, msg, getAdvertCode());
            }
        }

        @Override
        public void onRequestAd() {
            YLog.d(TAG + "IntersititalAd onRequestAd");
        }

        @SuppressWarnings({"VisibleForTests", "unchecked"})
        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            YLog.d(TAG + "IntersititalAd onReadyAd");
            // If the SDK hands back null, the ad stays not loaded and no reload callback fires, so
            // the caller waits without a result.
            mInterController = (NGAInsertController) controller;
            if (mInterController == null) {
                YLog.d(TAG + "IntersititalAd mInterController is null");
                return;
            }
            if(getReloadInterCallback() != null){
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }
    };

    @Override
    public void showIntersititalAdvert(final Activity activity, final Yodo1AdCallback callback) {
        // The callback is stored before the null check, so passing null replaces any earlier
        // callback and later events from this ad are dropped.
        setInterstitialCallback(callback);

        if (callback == null) {
            return;
        }
        // The loaded check only tests whether a controller is held.
        if (!interstitialAdvertIsLoaded(activity)) {
            callback.onAdError(2, "The AD has not been cached successfully, try again later.", getAdvertCode());
            return;
        }

        mInterController.showAd();
    }

    @Override
    public void reloadInterstitialAdvert(final Activity activity, final Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);

        // Uses the static APP_ID and INTERSTITIAL_ID, so initSdk and initInterstitialAd must have
        // run first; the result comes back through insertListener.onReadyAd or onErrorAd.
        insertProperties = new NGAInsertProperties(activity, APP_ID, INTERSTITIAL_ID, null);
        insertProperties.setListener(insertListener);
        NGASDKFactory.getNGASDK().loadAd(insertProperties);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Unlike the video check, this one does not ask the controller whether it has a cached ad.
        if (mInterController == null) {
            return false;
        }
        return true;
    }

    private void destroyInterstitialAd() {
        if (mInterController != null) {
            // After cancelAd and closeAd, the reference is nulled so that
            // interstitialAdvertIsLoaded returns false until the next onReadyAd.
            mInterController.cancelAd();
            mInterController.closeAd();
            mInterController = null;
        }
    }

    @Override
    public void initVideoAd(Activity ac, Yodo1AdInitializeCallback initializeCallback) {
        if (ac == null || initializeCallback == null) {
            return;
        }
        VIDEO_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_VIDEO_ID);
        YLog.i(TAG + "VIDEO_ID: " + VIDEO_ID);
        if (TextUtils.isEmpty(VIDEO_ID)) {
            initializeCallback.onInitializeFailed(5, 0, "VIDEO_ID is null", getAdvertCode());
            return;
        }
        // As with interstitials, this only records the id; loading happens in reloadVideoAdvert.
        setVideoInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(final Activity activity, final Yodo1AdCallback callback) {
        YLog.i(TAG + "showVideoAdvert...");
        setVideoCallback(callback);

        if (callback == null) {
            return;
        }
        // The loaded check runs inside the posted runnable, so it reflects controller state when
        // the UI thread runs it, not when show was requested.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!videoAdvertIsLoaded(activity)) {
                    callback.onAdError(2, "The AD has not been cached successfully, try again later.", getAdvertCode());
                    return;
                }
                mVideoController.showAd();
            }
        });
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        YLog.i(TAG + "reloadVideoAdvert...");
        setReloadVideoCallback(reloadCallback);

        // Follows the interstitial reload: it needs APP_ID and VIDEO_ID from the earlier init
        // calls and reports through videoListener.
        videoProperties = new NGAVideoProperties(activity, APP_ID, VIDEO_ID);
        videoProperties.setListener(videoListener);
        NGASDKFactory.getNGASDK().loadAd(videoProperties);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // A held controller is not enough; the SDK must also report a cached ad.
        if (mVideoController == null || !mVideoController.hasCacheAd()) {
            return false;
        }
        return true;
    }

    private void destroyVideoAd() {
        if (mVideoController == null) {
            return;
        }
        // Nulling after destroyAd makes videoAdvertIsLoaded false, and a second call returns early
        // instead of destroying twice.
        mVideoController.destroyAd();
        mVideoController = null;
    }

    /**
     * Shared by all video loads in the same way as insertListener: playback events go to the video
     * callback and load results go to the reload callback.
     */
    private NGAVideoListener videoListener = new NGAVideoListener() {
        @Override
        public void onShowAd() {
            YLog.d(TAG + "VideoAd onShowAd");
            if(getVideoCallback() != null){
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onClickAd() {
            YLog.d(TAG + "VideoAd onClickAd");
            if(getVideoCallback() != null){
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onCloseAd() {
            YLog.d(TAG + "VideoAd onCloseAd");
            destroyVideoAd();
            if(getVideoCallback() != null){
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onErrorAd(int code, String msg) {
            YLog.d(TAG + "VideoAd onErrorAd, i: " + code + ", s: " + msg);
            destroyVideoAd();
            if(getReloadVideoCallback() != null){
                getReloadVideoCallback().onReloadFailed(6, code, msg, getAdvertCode());
            }
        }

        @Override
        public void onRequestAd() {
            YLog.d(TAG + "VideoAd onRequestAd");
        }

        @SuppressWarnings({"VisibleForTests", "unchecked"})
        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            YLog.d(TAG + "VideoAd onReadyAd");
            mVideoController = (NGAVideoController) controller;
            if (mVideoController == null) {
                YLog.d(TAG + "VideoAd mVideoController is null");
                return;
            }
            if(getReloadVideoCallback() != null){
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onCompletedAd() {
            YLog.d(TAG + "VideoAd onCompletedAd");
            if(getVideoCallback() != null){
                // Completion is a separate event from close, and it is sent to the video callback
                // only.
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }
    };

    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1AdCallback callback) {
        // Splash goes through initSdk, so it works even if the SDK was never started; when it is
        // already initialized, the success branch runs at once and goes straight to showAd.
        initSdk(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String platform) {
                showAd(activity, callback);
            }

            @Override
            public void onInitializeFailed(int errorCode, int adErrorCode, String adErrorMsg, String platform) {
                // An init failure is forwarded as an ad error with the init error code and
                // message.
                callback.onAdError(errorCode, adErrorMsg, getAdvertCode());
            }
        });
    }

    public void showAd(final Activity activity, final Yodo1AdCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        // Unlike the other ids, the splash id is read fresh on every call and is not kept in a
        // static field.
        final String SPLASH_ID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_SPLASH_ID);
        YLog.i(TAG + "SPLASH_ID: " + SPLASH_ID);
        if (TextUtils.isEmpty(SPLASH_ID)) {
            callback.onAdError(5, "SPLASH_ID is null", getAdvertCode());
            return;
        }

        // The splash is placed into the activity's root content view.
        ViewGroup adContainer = activity.findViewById(android.R.id.content);
        splashProperties = new NGAWelcomeProperties(activity, APP_ID, SPLASH_ID, adContainer);
        // This listener reports to the callback passed in, not a stored field, so each splash
        // request notifies its own caller. It ignores the controller in onReadyAd, so onDestroy
        // has nothing to release for splash.
        splashProperties.setListener(new NGAWelcomeListener() {
            @Override
            public void onShowAd() {
                YLog.d(TAG + "SplashAd onShowAd");
                callback.onEvent(4, getAdvertCode());
            }

            @Override
            public void onClickAd() {
                YLog.d(TAG + "SplashAd onClickAd");
                callback.onEvent(2, getAdvertCode());
            }

            @Override
            public void onCloseAd() {
                YLog.d(TAG + "SplashAd onCloseAd");
                callback.onEvent(0, getAdvertCode());
            }

            @Override
            public void onErrorAd(int code, String msg) {
                YLog.d(TAG + "SplashAd onErrorAd, i: " + code + ", s: " + msg);
                // SDK errors are passed on with the prefix "uc error : " and error code 0, and the
                // SDK's own code is logged but not forwarded.
                callback.onAdError(0, "uc error : " + msg, getAdvertCode());
            }

            @Override
            public void onRequestAd() {
                YLog.d(TAG + "SplashAd onRequestAd");
            }

            @SuppressWarnings({"VisibleForTests", "unchecked"})
            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                YLog.d(TAG + "SplashAd onReadyAd");
            }

            @Override
            public void onTimeTickAd(long millisUntilFinished) {
                YLog.d(TAG + "SplashAd onTimeTickAd");
            }
        });

        // The SDK loads the splash and displays it in the container itself; there is no separate
        // show step as there is for interstitials and video.
        NGASDKFactory.getNGASDK().loadAd(splashProperties);
    }
}
