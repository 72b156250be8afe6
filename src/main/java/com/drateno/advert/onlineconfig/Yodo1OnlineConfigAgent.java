/*
 * Reads advert settings for one ad format at a time from the JSON held by the Yodo1OnlineConfig
 * singleton, and test-ad details from its separate test data. Each static method picks a top-level
 * key by AdvertType, keeps a fixed default when the key is absent or JSON null, and logs the
 * outcome through YLog. Nested values are read back with optString and parsed again, so a setting
 * may be stored either as JSON text or as an already-parsed array or object. No state is kept
 * here; every call re-reads the singleton, so results follow whatever config it currently holds.
 */
package com.drateno.advert.onlineconfig;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1OnlineConfigAgent {

	/**
	 * Returns the master-switch string for the format, such as the stored value of
	 * Platform_BannerAdMasterSwitch for a banner. "off" is kept when config is missing, when the
	 * key is absent or null, or when any exception is thrown while reading. The type must not be
	 * null, because the log line after the try calls type.name() with no guard.
	 */
	public static String getActiveConfigParam(Yodo1OnlineConfigAgent.AdvertType type) {
		String activeStatus = "off";
		try {

			JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
			if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd) {

				if (jsonData != null && !jsonData.isNull("Platform_InterstitialAdMasterSwitch"))
					activeStatus = jsonData.optString("Platform_InterstitialAdMasterSwitch");
			} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd) {

				if (jsonData != null && !jsonData.isNull("Platform_BannerAdMasterSwitch"))
					activeStatus = jsonData.optString("Platform_BannerAdMasterSwitch");
			} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd) {

				if (jsonData != null && !jsonData.isNull("Platform_VideoAdMasterSwitch"))
					activeStatus = jsonData.optString("Platform_VideoAdMasterSwitch");
			} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd) {

				if (jsonData != null && !jsonData.isNull("Platform_SplashAdMasterSwitch"))
					activeStatus = jsonData.optString("Platform_SplashAdMasterSwitch");
			} else if (type == AdvertType.Platform_NativeAd) {

				if (jsonData != null && !jsonData.isNull("Platform_NativeAdMasterSwitch"))
					activeStatus = jsonData.optString("Platform_NativeAdMasterSwitch");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		YLog.d("[Yodo1OnlineConfigAgent] [" + type.name() + "]  开关: " + activeStatus);
		return activeStatus;
	}

	/**
	 * Only the interstitial format has an interval key, so every other type returns the default
	 * "0" without a lookup. The value comes back as a string for the caller to parse.
	 */
	public static String getIntervalConfigParam(Yodo1OnlineConfigAgent.AdvertType type) {
		String interval = "0";
		try {

			JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
			if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd) {

				if (jsonData != null && !jsonData.isNull("Platform_InterstitialAdInterval"))
					interval = jsonData.optString("Platform_InterstitialAdInterval");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		YLog.d("[Yodo1OnlineConfigAgent] [" + type.name() + "]  时间间隔: " + interval);
		return interval;
	}

	/**
	 * Only banners have a switching cycle. Other types, or a banner with no
	 * Platform_BannerAdSwitchingCycle, get "30".
	 */
	public static String getSwitchingCycleConfigParam(Yodo1OnlineConfigAgent.AdvertType type) {
		String switchingCycle = "30";
		try {

			JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
			if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd) {

				if (jsonData != null && !jsonData.isNull("Platform_BannerAdSwitchingCycle"))
					switchingCycle = jsonData.optString("Platform_BannerAdSwitchingCycle");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		YLog.d("[Yodo1OnlineConfigAgent] [" + type.name() + "]  循环时间: " + switchingCycle);
		return switchingCycle;
	}

	/**
	 * Builds one AdsConfigEntity per advert code listed in the format's control array. Each array
	 * element is an object whose keys are advert codes, each mapping to an object with optional
	 * ratio and maxShowTimes. For
	 * [{"AdMob":{"ratio":"60","maxShowTimes":"3"}},{"Other":{"ratio":"40"}}] the list holds admob
	 * (60, 3) and other (40, with maxShowTimes left unset). An empty list is returned when nothing
	 * is configured.
	 */
	public static List<AdsConfigEntity> getAdsControl(Yodo1OnlineConfigAgent.AdvertType type) {
		List<AdsConfigEntity> mList = new ArrayList<AdsConfigEntity>();
		try {
			JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
			if (jsonData != null) {
				JSONArray adControl = null;
				if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd) {

					if (!jsonData.isNull("Platform_InterstitialAdControl"))
						adControl = new JSONArray(jsonData.optString("Platform_InterstitialAdControl"));
				} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd) {

					if (!jsonData.isNull("Platform_BannerAdControl"))
						adControl = new JSONArray(jsonData.optString("Platform_BannerAdControl"));
				} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd) {

					if (!jsonData.isNull("Platform_VideoAdControl"))
						adControl = new JSONArray(jsonData.optString("Platform_VideoAdControl"));
				} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd) {

					if (!jsonData.isNull("Platform_SplashAdControl"))
						adControl = new JSONArray(jsonData.optString("Platform_SplashAdControl"));
				} else if (type == AdvertType.Platform_NativeAd) {

					if (!jsonData.isNull("Platform_NativeAdControl"))
						adControl = new JSONArray(jsonData.optString("Platform_NativeAdControl"));
				}

				// adControl stays null when the key is missing, so the loop is skipped and the
				// list stays empty.
				if (adControl != null) {
					YLog.d("[Yodo1OnlineConfigAgent] [" + type.name() + "]  adControl = " + adControl.toString());
					for (int i = 0; i < adControl.length(); i++) {
						// Each element is parsed again from its text, so an element that is not an
						// object throws JSONException and ends the whole loop. Entities added
						// before it are still returned.
						JSONObject adEntry = new JSONObject(adControl.get(i).toString());
						Iterator<String> iterator = adEntry.keys();
						while (iterator.hasNext()) {
							// A new entity is made per key, so one array element naming two codes
							// yields two list entries.
							AdsConfigEntity entity = new AdsConfigEntity();

							String key = iterator.next();

							JSONObject adParams = new JSONObject(adEntry.optString(key));

							if (!adParams.isNull("ratio"))
								entity.setRatio(adParams.optString("ratio"));
							if (!adParams.isNull("maxShowTimes"))
								entity.setMaxShowTimes(adParams.optString("maxShowTimes"));

							// Codes are stored lowercased, so callers must compare against
							// lowercase names. getKeyConfigParam accepts either case.
							entity.setAdvertCode(key.toLowerCase());

							mList.add(entity);
						}
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, unlike the switch getters. Any other failure
			// while reading the singleton reaches the caller.
			e.printStackTrace();
		}
		YLog.d("[Yodo1OnlineConfigAgent] [" + type.name() + "]  Control: " + mList.toString());
		return mList;
	}

	/**
	 * Looks up one named setting for one advert code in the format's Config object. For example,
	 * Platform_BannerAdConfig = {"admob":{"unitId":"x"}} with advertCode "AdMob" and key "unitId"
	 * yields "x": the exact code misses and the lowercase one matches. Returns "" when any level
	 * is missing.
	 */
	public static String getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType type, String advertCode, String key) {
		String keyValue = "";
		try {

			JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
			if (jsonData != null) {
				JSONObject adConfig = null;
				if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd) {

					if (!jsonData.isNull("Platform_InterstitialAdConfig"))
						adConfig = new JSONObject(jsonData.optString("Platform_InterstitialAdConfig"));
				} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd) {

					if (!jsonData.isNull("Platform_BannerAdConfig"))
						adConfig = new JSONObject(jsonData.optString("Platform_BannerAdConfig"));
				} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd) {

					if (!jsonData.isNull("Platform_VideoAdConfig"))
						adConfig = new JSONObject(jsonData.optString("Platform_VideoAdConfig"));
				} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd) {

					if (!jsonData.isNull("Platform_SplashAdConfig"))
						adConfig = new JSONObject(jsonData.optString("Platform_SplashAdConfig"));
				} else if (type == AdvertType.Platform_NativeAd) {

					if (!jsonData.isNull("Platform_NativeAdConfig"))
						adConfig = new JSONObject(jsonData.optString("Platform_NativeAdConfig"));
				}

				if (adConfig != null) {
					JSONObject keyJsonObject = null;
					// The exact code wins over its lowercase form. If the exact entry exists but
					// is not a JSON object, optJSONObject gives null, the lowercase form is never
					// tried, and the result is "".
					if (!adConfig.isNull(advertCode))
						keyJsonObject = adConfig.optJSONObject(advertCode);
					else if (!adConfig.isNull(advertCode.toLowerCase()))
						keyJsonObject = adConfig.optJSONObject(advertCode.toLowerCase());
					if (keyJsonObject != null && !keyJsonObject.isNull(key))
						keyValue = keyJsonObject.optString(key);
				}
			}
			// This line is only logged when no JSONException occurred. A parse failure returns ""
			// with only the stack trace printed.
			YLog.d("[Yodo1OnlineConfigAgent] [" + type.name() + "]  key: " + key + ", value: " + keyValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	/**
	 * Reads the single shared Platform_AdPlacementConfig array rather than a per-format key. Keeps
	 * only the entries whose entity reports the requested format through its own placement checks.
	 */
	public static List<AdPlacementEntity> getPlacements(Yodo1OnlineConfigAgent.AdvertType type) {
		List<AdPlacementEntity> mList = new ArrayList<AdPlacementEntity>();
		try {
			JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
			if (jsonData != null && !jsonData.isNull("Platform_AdPlacementConfig")) {
				JSONArray jsonArray = new JSONArray(jsonData.optString("Platform_AdPlacementConfig"));

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject placement = new JSONObject(jsonArray.get(i).toString());
					AdPlacementEntity entity = new AdPlacementEntity();
					if (!placement.isNull("code"))
						entity.setCode(placement.optString("code"));
					if (!placement.isNull("type"))
						entity.setType(placement.optString("type"));
					// disabled is true only for the integer 1. Any other number, or a non-numeric
					// value (which optInt turns into 0), leaves it false.
					if (!placement.isNull("disabled"))
						entity.setDisabled(placement.optInt("disabled") == 1);

					// Each check pairs one format test with one distinct type, so for a given type
					// at most one of the five can add the entity.
					if (entity.isBannerPlacement() && type == AdvertType.Platform_BannerAd)
						mList.add(entity);
					if (entity.isInterstitialPlacement() && type == AdvertType.Platform_InterstitialAd)
						mList.add(entity);
					if (entity.isVideoPlacement() && type == AdvertType.Platform_VideoAd)
						mList.add(entity);
					if (entity.isNativePlacement() && type == AdvertType.Platform_NativeAd)
						mList.add(entity);
					if (entity.isSplashPlacement() && type == AdvertType.Platform_SplashAd)
						mList.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Returns the format's test-ad object, taken from ad_list in the separate test data under keys
	 * such as bannerAdConfig. Returns null when the test data, ad_list or that key is missing, or
	 * when parsing fails.
	 */
	public static JSONObject getYodo1AdTestInfo(Yodo1OnlineConfigAgent.AdvertType type) {
		try {
			JSONObject jsonTestData = Yodo1OnlineConfig.getInstance().getJsonTestData();

			if (jsonTestData != null) {
				JSONObject adList = jsonTestData.optJSONObject("ad_list");
				if (adList != null) {
					JSONObject adJSONObject = null;
					if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd) {

						if (!adList.isNull("interstitialAdConfig"))
							adJSONObject = new JSONObject(adList.optString("interstitialAdConfig"));
					} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd) {

						if (!adList.isNull("bannerAdConfig"))
							adJSONObject = new JSONObject(adList.optString("bannerAdConfig"));
					} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd) {

						if (!adList.isNull("videoAdConfig"))
							adJSONObject = new JSONObject(adList.optString("videoAdConfig"));
					} else if (type == Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd) {

						if (!adList.isNull("splashAdConfig"))
							adJSONObject = new JSONObject(adList.optString("splashAdConfig"));
					} else if (type == AdvertType.Platform_NativeAd) {

						if (!adList.isNull("nativeAdConfig"))
							adJSONObject = new JSONObject(adList.optString("nativeAdConfig"));
					}

					if (adJSONObject != null) {
						YLog.d("[Yodo1OnlineConfigAgent] [" + type.name() + "]  测试广告信息: " + adJSONObject.toString());
					}
					// This returns even when adJSONObject is null. The final return null therefore
					// only covers missing test data, a missing ad_list or a parse error.
					return adJSONObject;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Selects which key family each method reads. Platform_SplashAd and Platform_NativeAd have no
	 * interval or switching-cycle keys, so those getters return their defaults for them.
	 */
	public enum AdvertType {
		Platform_InterstitialAd,
		Platform_VideoAd,
		Platform_BannerAd,
		Platform_NativeAd,
		Platform_SplashAd
	}
}
