package com.zaldelix.zframework.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.drateno.bridge.api.Yodo1GameUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.zaldelix.sdk.ui.Ctr2Yodo1Pay;
import com.zaldelix.sdk.ui.Ctr2Yodo1SDK;
import com.zaldelix.zframework.utils.ZLog;

/**
 * Static glue from the game (ZActivity, ZYodo1BillingManager, versionActivity) to the Ctr2 SDK
 * layer. mainActivity is the game activity the SDK layer works with.
 */
public class Yodo1SDKHelper {
	public static Activity mainActivity;

	/**
	 * Starts the SDK when flag is set, with the app key and secret of the app's settings
	 * (app_key, app_secret in raw drateno_games_config).
	 */
	public static void initSDK(boolean flag) {
		if (!flag || mainActivity == null) {
			return;
		}
		Yodo1PropertiesUtils.getInstance().initProperties(mainActivity);
		Ctr2Yodo1SDK.initSDK(Yodo1PropertiesUtils.getInstance().getBasicConfigValue("app_key"),
				Yodo1PropertiesUtils.getInstance().getBasicConfigValue("app_secret"));
	}

	public static void pay(String productId) {
		Ctr2Yodo1Pay.pay(productId);
	}

	/**
	 * The publish channel code; "" while the settings cannot be read yet.
	 */
	public static String getChannelName() {
		return Yodo1GameUtils.getPublishChannelCode();
	}

	public static void addVideoAdReward() {
		ZLog.i("Yodo1SDKHelper", "video ad reward");
	}

	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		mainActivity = activity;
		Ctr2Yodo1SDK.onCreate(activity, savedInstanceState);
	}

	public static void onRestart(Activity activity) {
		Ctr2Yodo1SDK.onRestart(activity);
	}

	public static void onStart(Activity activity) {
		Ctr2Yodo1SDK.onStart(activity);
	}

	public static void onResume(Activity activity) {
		Ctr2Yodo1SDK.onResume(activity);
	}

	public static void onPause(Activity activity) {
		Ctr2Yodo1SDK.onPause(activity);
	}

	public static void onStop(Activity activity) {
		Ctr2Yodo1SDK.onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		Ctr2Yodo1SDK.onDestroy(activity);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Ctr2Yodo1SDK.onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
		Ctr2Yodo1SDK.onSaveInstanceState(activity, outState, outPersistentState);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		Ctr2Yodo1SDK.onNewIntent(activity, intent);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		Ctr2Yodo1SDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	public static void onConfigurationChanged(Activity activity, Configuration config) {
		Ctr2Yodo1SDK.onConfigurationChanged(activity, config);
	}
}
