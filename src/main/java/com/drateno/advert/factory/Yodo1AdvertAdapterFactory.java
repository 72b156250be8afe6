/*
 * Builds, once per process, the map of ad adapters keyed by lower-cased ad code.
 * initAdvertAdapters gathers the codes enabled in the online ad config for interstitial, video,
 * banner, native and splash slots. It removes duplicates, or substitutes the single test code in
 * test mode, then loads each adapter class by reflection and stores the instance. Codes whose
 * class cannot be loaded or is not an AdapterAdvertBase are logged and skipped. Callers read the
 * result through getAdapters, which returns the live map.
 */
package com.drateno.advert.factory;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.utils.AdvertTestUtils;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 广告适配器工厂
 */
public class Yodo1AdvertAdapterFactory {

    private static Yodo1AdvertAdapterFactory instance;

    private Map<String, AdapterAdvertBase> adapters = new HashMap<String, AdapterAdvertBase>();

    private boolean initialized = false;

    private Yodo1AdvertAdapterFactory() {
    }

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static Yodo1AdvertAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1AdvertAdapterFactory();
        }
        return instance;
    }

    public Map<String, AdapterAdvertBase> getAdapters() {
        return adapters;
    }

    public void initAdvertAdapters(Context context) {
        if (initialized) {
            YLog.v("[Yodo1AdvertAdapterFactory] Drateno Ads adapters have been initialized.");
            return;
        }
        // The flag is set before loading, so a second call returns at once even if some adapters
        // failed to load the first time.
        initialized = true;
        instantiateAdapters(context, new AdapterConfig("com.drateno.advert.adapter.AdvertAdapter", AdapterAdvertBase.class, adapters));
    }

    private void instantiateAdapters(Context context, AdapterConfig adapterConfig) {
        List<String> adapterCodes = collectAdCodes(context, adapterConfig);
        for (int i = 0; i < adapterCodes.size(); i++) {
            try {
                // The class name is the prefix plus the code. Example: code "uc" loads
                // com.drateno.advert.adapter.AdvertAdapteruc.
                Class<?> adapterClass = Class.forName(adapterConfig.className + adapterCodes.get(i));
                // asSubclass throws ClassCastException when the class does not extend the base
                // class. The catch below then skips that code, so such a class is never
                // instantiated.
                adapterClass.asSubclass(adapterConfig.baseClass);
                // newInstance needs an accessible no-argument constructor; otherwise the exception
                // is caught and the code is skipped.
                AdapterAdvertBase adapter = (AdapterAdvertBase) adapterClass.newInstance();
                // The key comes from the adapter's own getAdvertCode, lower-cased, not from the
                // config code. If two loaded adapters report the same code, only the later
                // instance stays in the map.
                adapterConfig.adapters.put(adapter.getAdvertCode().toLowerCase(Locale.getDefault()), adapter);
                String sdkVersion = adapter.getSdkVersion();
                // Prefers getSdkVersion and falls back to getSDKVesion when it returns null or
                // empty; the value is only logged.
                if (TextUtils.isEmpty(sdkVersion)) {
                    sdkVersion = adapter.getSDKVesion();
                }
                YLog.d("[Yodo1AdvertAdapterFactory] 实例化广告 " + adapterCodes.get(i) + ", 地址 = " + adapter + ", 版本 = " + sdkVersion);
            } catch (Exception ex) {
                YLog.d("[Yodo1AdvertAdapterFactory] " + adapterCodes.get(i) + " adapter failed to new instance, the adapter is not exist!");
            }
        }
    }

    /**
     * 采集所有开关配置的打开所需要的广告平台code
     */
    private List<String> collectAdCodes(Context context, AdapterConfig adapterConfig) {
        List<AdsConfigEntity> adCodesList = new ArrayList<AdsConfigEntity>();
        List<AdsConfigEntity> adsConfigListForInter = Yodo1OnlineConfigAgent.getAdsControl(
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        List<AdsConfigEntity> adsConfigListForVideo = Yodo1OnlineConfigAgent.getAdsControl(
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        List<AdsConfigEntity> adsConfigListForBanner = Yodo1OnlineConfigAgent.getAdsControl(
                Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        List<AdsConfigEntity> adsConfigListForNative = Yodo1OnlineConfigAgent.getAdsControl(
                Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
        List<AdsConfigEntity> adsConfigListForSplash = Yodo1OnlineConfigAgent.getAdsControl(
                Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);

        adCodesList.addAll(adsConfigListForInter);
        adCodesList.addAll(adsConfigListForVideo);
        adCodesList.addAll(adsConfigListForBanner);
        adCodesList.addAll(adsConfigListForNative);
        adCodesList.addAll(adsConfigListForSplash);

        List<String> adsAdvertCodes = new ArrayList<>();
        for (int j = 0; j < adCodesList.size(); j++) {//只需要获取广告code,去重
            adsAdvertCodes.add(adCodesList.get(j).getAdvertCode());
        }

        YLog.d("[Yodo1AdvertAdapterFactory] isTestModule: " + AdvertTestUtils.isTestMode(context));
        // In test mode with test ads on, only the "drateno" adapter is created, whatever the online
        // config lists.
        if (AdvertTestUtils.isTestMode(context) && AdvertTestUtils.isTestAdEnabled()) {
            adsAdvertCodes.clear();
            adsAdvertCodes.add("drateno");
            YLog.d("[Yodo1AdvertAdapterFactory] 已添加Yodo1测试广告");
        } else {
            // A LinkedHashSet drops repeated codes while keeping first-seen order. For example,
            // interstitial [a, b] and video [b, c] give [a, b, c].
            LinkedHashSet<String> uniqueCodes = new LinkedHashSet<String>(adsAdvertCodes.size());
            uniqueCodes.addAll(adsAdvertCodes);
            adsAdvertCodes.clear();
            adsAdvertCodes.addAll(uniqueCodes);
            YLog.d("[Yodo1AdvertAdapterFactory] getAdCodesList " + adsAdvertCodes.toString());
        }

        return adsAdvertCodes;
    }

    /**
     * Bundles the class-name prefix, the required base class and the map to fill. The map passed
     * in is the factory's own adapters field, so instantiateAdapters fills what getAdapters
     * returns.
     */
    private class AdapterConfig {
        String className;
        Class<?> baseClass;
        Map<String, AdapterAdvertBase> adapters;

        AdapterConfig(String className, Class<?> clazz, Map<String, AdapterAdvertBase> adapters) {
            this.className = className;
            this.baseClass = clazz;
            this.adapters = adapters;
        }
    }
}
