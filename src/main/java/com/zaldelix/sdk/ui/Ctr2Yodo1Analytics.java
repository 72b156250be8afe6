/*
 * Forwards custom analytics events on the UI thread and serves online config string values,
 * caching the first value fetched for each key for the life of the process.
 */
package com.zaldelix.sdk.ui;

import com.drateno.bridge.api.Yodo1Analytics;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

import java.util.HashMap;

public class Ctr2Yodo1Analytics {
	static HashMap<String, String> onlineParamCache = new HashMap<String, String>();

	public static void eventAnalytics(final String eventName, final String eventData) {
		Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Yodo1Analytics.onCustomEvent(eventName, eventData);
			}
		});
	}

	public static String getYodo1OnlineConfigParams(String key) {
		// The first lookup of a key stores the SDK value, with an empty string as its default;
		// later calls return that cached value even if the remote value has changed.
		if (!onlineParamCache.containsKey(key)) {
			onlineParamCache.put(key, Yodo1Analytics.getStringParams(key, ""));
		}
		return onlineParamCache.get(key);
	}
}
