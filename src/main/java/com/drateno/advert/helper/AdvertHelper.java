/*
 * Yodo1Advert.initSDK first has the factory build the adapters, then calls init to order them per
 * ad type, then calls initSDK to start them and remember the ads activity. Readiness checks and
 * shows walk the ordered list of a type and use the first adapter whose ad is loaded. A shown
 * interstitial or video is reloaded on the same adapter when it closes. Splash goes straight to
 * the first listed adapter. The shared state is the per-type lists and the activity, held by one
 * lazily created instance.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.content.Context;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent.AdvertType;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the ads over the adapters the factory built. For each ad type the adapters are tried in
 * the order of the online config's control list (Platform_*AdControl), and only while that
 * type's master switch (Platform_*AdMasterSwitch) is "on".
 */
public class AdvertHelper {
    private static final String TAG = "[AdvertHelper] ";

    private static AdvertHelper instance;

    /**
     * Filled by init; before init every get returns null, which switchedOn turns into an empty
     * list.
     */
    private final Map<AdvertType, List<AdapterAdvertBase>> adaptersByType = new HashMap<>();

    /**
     * The activity the ads were started with; the adapters follow its lifecycle.
     */
    private Activity activity;

    /**
     * Created on first call; init and initSDK fill this one instance, which Yodo1Advert and
     * ActivityLifecycleListener share.
     */
    public static AdvertHelper getInstance() {
        if (instance == null) {
            instance = new AdvertHelper();
        }
        return instance;
    }

    /**
     * Orders the built adapters per ad type by the control lists of the stored online config.
     */
    public void init(Context context) {
        Map<String, AdapterAdvertBase> adapters = Yodo1AdvertAdapterFactory.getInstance().getAdapters();
        for (AdvertType type : AdvertType.values()) {
            List<AdapterAdvertBase> list = new ArrayList<>();
            // Control-list order decides priority; codes with no built adapter are skipped and
            // repeats are kept once. For example, the list [A, B, A, C] with only A and C built
            // gives [A, C].
            for (AdsConfigEntity entity : Yodo1OnlineConfigAgent.getAdsControl(type)) {
                AdapterAdvertBase adapter = adapters.get(entity.getAdvertCode());
                if (adapter != null && !list.contains(adapter)) {
                    list.add(adapter);
                }
            }
            // Calling init again rebuilds each type's list from the current config and replaces
            // the old one.
            adaptersByType.put(type, list);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Starts each adapter's ad SDK, then its interstitial and video, and loads the first ads.
     */
    public void initSDK(final Activity activity) {
        // Stored before any adapter starts, so ActivityLifecycleListener can match this activity's
        // lifecycle events to the adapters.
        this.activity = activity;
        for (final AdapterAdvertBase adapter : Yodo1AdvertAdapterFactory.getInstance().getAdapters().values()) {
            adapter.initSdk(activity, new Started("sdk") {
                @Override
                public void onInitializeSuccess(String platform) {
                    // Interstitial and video both start only once the SDK reports success, and
                    // each loads its first ad only after its own initialisation succeeds.
                    adapter.initInterstitialAd(activity, new Started("interstitial") {
                        @Override
                        public void onInitializeSuccess(String platform) {
                            adapter.reloadInterstitialAdvert(activity, new Reloaded("interstitial"));
                        }
                    });
                    adapter.initVideoAd(activity, new Started("video") {
                        @Override
                        public void onInitializeSuccess(String platform) {
                            adapter.reloadVideoAdvert(activity, new Reloaded("video"));
                        }
                    });
                }
            });
        }
    }

    private List<AdapterAdvertBase> switchedOn(AdvertType type) {
        List<AdapterAdvertBase> list = adaptersByType.get(type);
        // The switch must be exactly "on" (case-sensitive); any other value hides every adapter of
        // that type.
        if (list == null || !"on".equals(Yodo1OnlineConfigAgent.getActiveConfigParam(type))) {
            // An empty list makes the readiness checks answer false and makes the shows fail with
            // code 2.
            return new ArrayList<>();
        }
        return list;
    }

    private AdapterAdvertBase readyInterstitial(Activity activity) {
        for (AdapterAdvertBase adapter : switchedOn(AdvertType.Platform_InterstitialAd)) {
            // The first loaded adapter in control order wins: with A not loaded and C loaded, C is
            // returned.
            if (adapter.interstitialAdvertIsLoaded(activity)) {
                return adapter;
            }
        }
        return null;
    }

    private AdapterAdvertBase readyVideo(Activity activity) {
        for (AdapterAdvertBase adapter : switchedOn(AdvertType.Platform_VideoAd)) {
            if (adapter.videoAdvertIsLoaded(activity)) {
                return adapter;
            }
        }
        return null;
    }

    public boolean interstitialIsReady(Activity activity) {
        return readyInterstitial(activity) != null;
    }

    public boolean videoIsReady(Activity activity) {
        return readyVideo(activity) != null;
    }

    public void showInterstitial(final Activity activity, final InterstitialCallback callback) {
        final AdapterAdvertBase adapter = readyInterstitial(activity);
        if (adapter == null) {
            // Code 2 matches the adapters' own "nothing cached" code, so the game sees the same
            // code whether no adapter was ready or the ad SDK had nothing.
            callback.onInterstitialShowFailed(new AdErrorCode(2, "no interstitial ad is ready"));
            return;
        }
        adapter.showIntersititalAdvert(activity, new Yodo1AdCallback() {
            @Override
            public void onEvent(int event, String advertCode) {
                if (event == 4) {
                    callback.onInterstitialShowSucceeded();
                } else if (event == 2) {
                    callback.onInterstitialClicked();
                } else if (event == 0) {
                    callback.onInterstitialClosed();
                    // The next ad is loaded on the adapter that just showed, not on the first of
                    // the list, and the load result is only logged.
                    adapter.reloadInterstitialAdvert(activity, new Reloaded("interstitial"));
                }
            }

            @Override
            public void onAdError(int code, String msg, String advertCode) {
                callback.onInterstitialShowFailed(new AdErrorCode(code, msg));
            }
        });
    }

    public void showVideo(final Activity activity, final VideoCallback callback) {
        final AdapterAdvertBase adapter = readyVideo(activity);
        if (adapter == null) {
            callback.onVideoShowFailed(new AdErrorCode(2, "no video ad is ready"));
            return;
        }
        adapter.showVideoAdvert(activity, new Yodo1AdCallback() {
            // The reward is earned when the video has played to the end (event 5).
            private boolean rewarded;

            @Override
            public void onEvent(int event, String advertCode) {
                if (event == 4) {
                    callback.onVideoShow();
                } else if (event == 2) {
                    callback.onVideoClicked();
                } else if (event == 5) {
                    // Each show creates a new callback object, so the flag starts false for every
                    // video; a video closed before event 5 reports rewarded as false.
                    rewarded = true;
                } else if (event == 0) {
                    callback.onVideoClosed(rewarded);
                    adapter.reloadVideoAdvert(activity, new Reloaded("video"));
                }
            }

            @Override
            public void onAdError(int code, String msg, String advertCode) {
                callback.onVideoShowFailed(new AdErrorCode(code, msg));
            }
        });
    }

    /**
     * A splash ad is loaded and shown in one step by the first adapter of the splash list.
     */
    public void showSplash(Activity activity, final SplashCallback callback) {
        // There is no readiness check here: the first switched-on adapter is asked to show even
        // without a loaded ad, and no later adapter is tried if it fails.
        List<AdapterAdvertBase> list = switchedOn(AdvertType.Platform_SplashAd);
        if (list.isEmpty()) {
            callback.onSplashShowFailed(new AdErrorCode(2, "no splash ad is configured"));
            return;
        }
        list.get(0).showSplashAdvert(activity, new Yodo1AdCallback() {
            @Override
            public void onEvent(int event, String advertCode) {
                if (event == 4) {
                    callback.onSplashShow();
                } else if (event == 2) {
                    callback.onSplashClicked();
                } else if (event == 0) {
                    callback.onSplashClosed();
                }
            }

            @Override
            public void onAdError(int code, String msg, String advertCode) {
                callback.onSplashShowFailed(new AdErrorCode(code, msg));
            }
        });
    }

    /**
     * Base for the init callbacks: each caller supplies onInitializeSuccess, while a failure is
     * logged with the step name ("sdk", "interstitial" or "video") and ends that chain.
     */
    private abstract static class Started implements Yodo1AdInitializeCallback {
        private final String what;

        Started(String what) {
            this.what = what;
        }

        @Override
        public void onInitializeFailed(int code, int adCode, String msg, String platform) {
            YLog.d(TAG + platform + " " + what + " init failed, code: " + code + ", adCode: " + adCode + ", msg: " + msg);
        }
    }

    /**
     * Load results are only logged, and no retry is made here after a failed load.
     */
    private static class Reloaded implements Yodo1ReloadCallback {
        private final String what;

        Reloaded(String what) {
            this.what = what;
        }

        @Override
        public void onReloadSuccess(String advertCode) {
            YLog.d(TAG + advertCode + " " + what + " loaded");
        }

        @Override
        public void onReloadFailed(int code, int sdkCode, String msg, String advertCode) {
            YLog.d(TAG + advertCode + " " + what + " load failed, code: " + code + ", sdkCode: " + sdkCode + ", msg: " + msg);
        }
    }
}
