package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

/**
 * The game's entry to the ads. The ad platforms and their ids come from the stored online config,
 * so the ads start only once a config has been fetched (on a first install: at the next launch).
 */
public class Yodo1Advert {
    private static final String TAG = "[Yodo1Advert] ";

    public static void initSDK(Activity activity, String appKey) {
        Yodo1OnlineConfig onlineConfig = Yodo1OnlineConfig.getInstance();
        onlineConfig.init(activity, appKey);
        if (!onlineConfig.hasData(activity)) {
            YLog.i(TAG + "no online config stored yet, the ads are not started");
            return;
        }
        Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(activity);
        AdvertHelper.getInstance().init(activity);
        AdvertHelper.getInstance().initSDK(activity);
    }

    public static boolean interstitialIsReady(Activity activity) {
        return AdvertHelper.getInstance().interstitialIsReady(activity);
    }

    public static void showInterstitial(Activity activity, InterstitialCallback callback) {
        AdvertHelper.getInstance().showInterstitial(activity, callback);
    }

    public static boolean videoIsReady(Activity activity) {
        return AdvertHelper.getInstance().videoIsReady(activity);
    }

    public static void showVideo(Activity activity, VideoCallback callback) {
        AdvertHelper.getInstance().showVideo(activity, callback);
    }

    public static void showSplash(Activity activity, SplashCallback callback) {
        AdvertHelper.getInstance().showSplash(activity, callback);
    }

    /**
     * No adapter of this build shows banners, so a banner always fails to show.
     */
    public static void showBanner(Activity activity, BannerCallback callback) {
        callback.onBannerShowFailed(new AdErrorCode(2, "no banner adapter"));
    }

    public static void hideBanner(Activity activity) {
        YLog.d(TAG + "hideBanner: no banner is shown");
    }

    /**
     * The ad SDK of this build takes no such setting; the flag is only logged.
     */
    public static void setTagForUnderAgeOfConsent(boolean underAge) {
        YLog.d(TAG + "setTagForUnderAgeOfConsent: " + underAge);
    }
}
