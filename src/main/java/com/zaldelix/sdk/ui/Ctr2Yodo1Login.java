/*
 * Drives login, logout and account switching through the user center SDK and turns the results
 * into login state for the game. Results come back through yodo1Callback to onLogin, which fills
 * in playerId, submits the user data and starts anti-addiction certification. Only when
 * onIndentifyUser succeeds is isLogin set and the game told through
 * Ctr2Yodo1SDK.userLoginResult(1), after which missed orders are queried. The static flags
 * useListener, useLogin and isLogin, shared across these calls, decide whether callbacks are acted
 * on and whether a failure is reported as a logout or as a failed login.
 */
package com.zaldelix.sdk.ui;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.api.Yodo1GameSDK;
import com.drateno.bridge.api.Yodo1GameUtils;
import com.drateno.bridge.api.Yodo1UserCenter;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

import org.json.JSONObject;

public class Ctr2Yodo1Login {


	/**
	 * Login type codes for the user center; loginType starts as LoginType_Channel and is never
	 * reassigned in this class.
	 */
	public static final int LoginType_Channel = 0;
	public static final int LoginType_QQ = 6;
	public static final int LoginType_Wechat = 4;
	public static final int LoginType_Device = 1;
	public static final int LoginType_Sina = 5;
	public static final int LoginType_Drateno = 3;
	public static final int LoginType_Google = 2;

	/**
	 * ObjectName and MethodAccount name the callback target passed to every user center call;
	 * yodo1Callback only acts on MethodAccount.
	 */
	public static final String ObjectName = "Yodo1Login";
	public static final String MethodAccount = "MethodAccount";
	public static final String MethodImpubic = "MethodImpubic";

	public static boolean isLogin = false;
	public static boolean isChild = false;
	public static String playerId = "";
	/**
	 * init clears this for channel "4399" so onLogin ignores that login's result; login() sets it
	 * back to true.
	 */
	static boolean useListener = true;
	/**
	 * When false, login skips the SDK, reports success at once and queries missed orders.
	 */
	static boolean useLogin = true;
	static int loginType = LoginType_Channel;
	/**
	 * Result code reported when there is no network; with 0 a warning alert is shown first.
	 */
	static int resultNoNetwork = 0;

	/**
	 * Alert callback that finishes the main activity only when the button at index 1 is chosen.
	 */
	private static Ctr2Yodo1Utils.AlertCallback quitGame = new Ctr2Yodo1Utils.AlertCallback() {
		public void onResult(final int index) {
			Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Yodo1BridgeUtils.log("AlertCallback onResult : index " + index);
					if (index == 1) {
						Yodo1SDKHelper.mainActivity.finish();
					}
				}
			});
		}
	};

	public static void init() {
		String channel = Yodo1GameUtils.getPublishChannelCode();
		// For channel "4399" a login starts during init with the listener turned off, so onLogin
		// drops its result.
		if (channel.equals("4399")) {
			Yodo1BridgeUtils.log("4399 Login");
			useListener = false;
			Yodo1UserCenter.login(loginType, "", ObjectName, MethodAccount);
		}
	}

	public static void login(final String code) {
		Yodo1BridgeUtils.log("Ctr2Yodo1Login login : code " + code);

		useListener = true;
		if (useLogin) {
			// Without network the SDK is not called: channel "4399" forces code 0, which also
			// shows the alert, and the code goes straight to the game.
			boolean netWork = Ctr2Yodo1Utils.netWorkCheck();
			if (netWork) {
				Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Yodo1UserCenter.login(loginType, code == null ? "" : code, ObjectName, MethodAccount);
					}
				});
			} else {
				String channel = Yodo1GameUtils.getPublishChannelCode();
				if (channel.equals("4399")) {
					resultNoNetwork = 0;
				}
				if (resultNoNetwork == 0) {
					Ctr2Yodo1Utils.showAlert("警告", "当前没有网络，请稍后再试", "好的", "", "",
							null);
				}
				Ctr2Yodo1SDK.userLoginResult(resultNoNetwork);
			}
		} else {
			Ctr2Yodo1SDK.userLoginResult(1);
			Ctr2Yodo1Pay.queryMissorder();
		}
	}

	public static void Logout() {
		Yodo1BridgeUtils.log("Ctr2Yodo1Login Logout");
		Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Yodo1UserCenter.logout(ObjectName, MethodAccount);
			}
		});
	}

	public static void changeAccount() {
		Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Yodo1UserCenter.changeAccount(loginType, "", Ctr2Yodo1Login.ObjectName, Ctr2Yodo1Login.MethodAccount);
			}
		});
	}

	public static void startIndentifyUser() {
		Ctr2Yodo1AntiAddiction.verifyCertificationInfo(playerId);
	}

	public static void onLogin(int resultCode, JSONObject data) {
		Yodo1BridgeUtils.log("Ctr2Yodo1Login onLogin : resultCode " + resultCode);
		Yodo1BridgeUtils.log("isLogin " + isLogin);

		// While useListener is false every result is ignored, failures included.
		if (!useListener) {
			return;
		}

		if (resultCode == 1) {
			Yodo1BridgeUtils.log("登录成功");
			// 统一添加playerId内容
			if (data != null) {
				// Adds the device id as playerId when the SDK data has none; a JSON exception is
				// swallowed and the data is left as it was.
				try {
					if (data.has("playerId")) {
					} else {
						data.put("playerId", Yodo1GameUtils.getDeviceId());
					}
				} catch (Exception e) {
				}
				Yodo1UserCenter.sumbitUser(data.toString());
				playerId = data.optString("playerId");

				// A playerId of nine zeros also sets whitePackage.
				if (playerId.equals("000000000"))
					Ctr2Yodo1SDK.whitePackage = true;
			} else {
				// Success with no data uses playerId "Drateno" and sets whitePackage.
				Yodo1BridgeUtils.log("白包用户");
				playerId = "Drateno";
				Ctr2Yodo1SDK.whitePackage = true;
			}
			// 开始认证
			startIndentifyUser();

		} else {
			// A failure after a completed login is reported as a logout; before login it is passed
			// to the game as the login result code.
			if (isLogin) {
				Ctr2Yodo1SDK.userLogout();
				isLogin = false;
			} else {
				Ctr2Yodo1SDK.userLoginResult(resultCode);
			}
		}
	}

	public static void onLogout(int resultCode) {
		Yodo1BridgeUtils.log("Ctr2Yodo1Login onLogout : resultCode " + resultCode);

		// Any logout result, failure included, clears login state and takes the player offline in
		// the anti-addiction system.
		Ctr2Yodo1SDK.userLogout();
		Ctr2Yodo1AntiAddiction.offline();
		isLogin = false;
	}

	public static void onRegist(int resultCode) {
		Yodo1BridgeUtils.log("Ctr2Yodo1Login onRegist : resultCode " + resultCode);
	}

	public static void onSwitchAccount(int resultCode, JSONObject errorCode) {
		Yodo1BridgeUtils.log("Ctr2Yodo1Login onSwitchAccount : resultCode " + resultCode + ", errorCode "
				+ (errorCode == null ? "{}" : errorCode.toString()));
	}

	public static void onIndentifyUser(boolean success, boolean isGuest, String content) {
		Yodo1BridgeUtils.log("Ctr2Yodo1Login onIndentifyUser ： success " + success + ", isGuest " + isGuest + ", content " + content);
		if (success) {
			Yodo1GameSDK.setTagForUnderAgeOfConsent(true);
			Ctr2Yodo1Ad.setTagForUnderAgeOfConsent(true);

			// 发送SDK登录成功
			if (!isLogin) {
				// Thanks to the isLogin check, a repeated successful certification does not report
				// login or query missed orders a second time.
				isLogin = true;
				Ctr2Yodo1SDK.userLoginResult(1);
				Ctr2Yodo1Pay.queryMissorder(); // 开始掉单操作
			}
			return;
		}

		// 认证失败，退出游戏
		Yodo1BridgeUtils.log("认证失败");
		// The alert uses quitGame, so choosing index 1 closes the main activity.
		Ctr2Yodo1Utils.showAlert("警告", content, "好的", "", "", quitGame);
	}

	public static void onPlaytimeOver(String title, String content) {
		Yodo1BridgeUtils.log("Ctr2Yodo1Login onPlaytimeOver title : " + title + ", " + content);

		// Playtime-over notices are forwarded only for a real playerId; a null or empty id, or the
		// "Drateno" id set for logins without data, is only logged.
		if (playerId != null && !playerId.equals("") && !playerId.equals("Drateno")) {
			Ctr2Yodo1SDK.onImpubicProtectOverTime(Ctr2Yodo1Utils.wrapString(content), true);
		} else {
			Yodo1BridgeUtils.log("白包忽略时限警告");
		}
	}

	public static void onRemainTimeTips(String title, String content) {
		Yodo1BridgeUtils.log("Ctr2Yodo1Login onRemainTimeTips title : " + title + ", " + content);

		// Remaining-time tips are forwarded for every player, with the final flag false.
		Ctr2Yodo1SDK.onImpubicProtectOverTime(Ctr2Yodo1Utils.wrapString(content), false);
	}

	public static void yodo1Callback(String method, Ctr2Yodo1Result result) {
		// Maps the method name to an index; any name other than MethodAccount leaves -1, and the
		// result is dropped.
		int index = -1;
		switch (method) {
		case MethodAccount:
			index = 0;
			break;
		default:
			break;
		}
		switch (index) {
		case 0: {
			// Result flags not listed here are ignored.
			switch (result.flag) {
			case Ctr2Yodo1Result.Yodo1U3dSDK_ResulType_Login:
				onLogin(result.resultCode, result.objData);
				break;
			case Ctr2Yodo1Result.Yodo1U3dSDK_ResulType_Regist:
				onRegist(result.resultCode);
				break;
			case Ctr2Yodo1Result.Yodo1U3dSDK_ResulType_Logout:
				onLogout(result.resultCode);
				break;
			case Ctr2Yodo1Result.Yodo1U3dSDK_ResulType_ChangeAccount:
				onSwitchAccount(result.resultCode, result.objData);
				break;
			}
		}
			break;
		}
	}
}
