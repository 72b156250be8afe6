/*
 * The game calls this entry point to start the SDK stack and forward Android activity lifecycle
 * events. It also declares the native methods through which Java code reports payment, login, ad
 * and play-time-protection results back to the game. initSDK stores the activity and runs the core
 * SDK's onCreate and initSDK. It then initialises ads, payment, analytics and login in that order,
 * with the same activity. The lifecycle methods pass their arguments unchanged to the core SDK.
 */
package com.zaldelix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.drateno.android.sdk.open.Yodo1Game;

public class Yodo1GameSDK {
	public static Activity mainActivity;

	/**
	 * 初始化SDK
	 */

	public static void initSDK(Activity activity, String appkey, String regionCode) {
		Log.d("Yodo1GameSDK", "initSDK");
		mainActivity = activity;

		// The core SDK's onCreate runs before its initSDK, and both run before any feature module
		// is set up.
		Yodo1Game.onCreate(activity);
		Yodo1Game.initSDK(activity, appkey);

		Yodo1Ad.init(activity, appkey);
		Yodo1Pay.init(activity);
		Ctr2Yodo1Analytics.init(activity, appkey);
		// Login comes last. Its init registers the account listener, starts the terms-update query
		// and, on one channel code, an immediate login.
		Yodo1Login.init(activity);
	}

	/**
	 * 生命周期
	 */

	public static void onRestart(Activity activity) {
		Yodo1Game.onRestart(activity);
	}

	public static void onStart(Activity activity) {
		Yodo1Game.onStart(activity);
	}

	public static void onResume(Activity activity) {
		Yodo1Game.onResume(activity);
	}

	public static void onPause(Activity activity) {
		Yodo1Game.onPause(activity);
	}

	public static void onStop(Activity activity) {
		Yodo1Game.onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		Yodo1Game.onDestroy(activity);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		Yodo1Game.onNewIntent(activity, intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Yodo1Game.onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		Yodo1Game.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

    /**
     * These native methods are bound through JNI. Calling one before the library that implements
     * it is loaded throws UnsatisfiedLinkError.
     */
    public static native void paySuccess(String message);

    public static native void payFail(String message);

    public static native void payLoss(String message);

    public static native void payCancel(String message);

	/**
	 * Receives ResultCode values from Yodo1Login.
	 */
	public static native void userLoginResult(int status);

	public static native void userLogout();

    /**
     * Takes the status codes Yodo1Ad sends: -1 failed, 4 shown, 0 closed, 2 clicked.
     */
    public static native void showInterstitialAdEvent(int status);

	public static native void showVideoEvent(int status);

	public static native void showBanner(int status);

    /**
     * Yodo1Login sends overLoad as true when play time has run out and false for a remaining-time
     * tip.
     */
    public static native void onImpubicProtectOverTime(String message, boolean overLoad);

    public static native void onImpubicProtectPay(String message);

	}
