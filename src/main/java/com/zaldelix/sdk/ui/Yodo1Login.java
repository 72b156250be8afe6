/*
 * Runs the login flow. The account listener receives the user-center login, and a successful login
 * triggers an identity and age check. Only a passed check reports login success to native code and
 * starts the play-time protection system. init must run first, because it stores the activity and
 * registers the account listener. Static flags carry state between the asynchronous callbacks:
 * useListener decides whether login results are forwarded, isLogin makes the success report happen
 * once until a logout, and isChild records the age result. A failed identity check or protection
 * setup shows an alert whose answer can exit the game.
 */
package com.zaldelix.sdk.ui;

import android.app.Activity;

import com.drateno.advert.open.Yodo1Advert;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.callback.Yodo1ImpubicProtectListener;
import com.drateno.android.sdk.callback.Yodo1IndentifyUserCallback;
import com.drateno.android.sdk.callback.Yodo1QueryImpubicProtectConfigCallback;
import com.drateno.android.sdk.callback.Yodo1QueryPlayerRemainingCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.entity.Yodo1ImpubicProtectConfig;
import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1ImpubicProtect;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.kit.YLog;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

import java.util.Timer;
import java.util.TimerTask;

public class Yodo1Login {

	static Activity mainactivity;
	/**
	 * Set true by the first passed identity check and back to false by a successful logout. While
	 * true, further passed checks do not report login again.
	 */
	public static boolean isLogin = false;
	/**
	 * True when the checked age is under 18, which includes negative ages, e.g. -1 < 18.
	 */
	public static boolean isChild = false;

	/**
	 * Holds the config from the last queryImpubicProtectConfig answer; null until that query
	 * answers.
	 */
	static Yodo1ImpubicProtectConfig config = null;
	/**
	 * When false, login skips the user center and reports success at once.
	 */
	static boolean useLogin = true;
	static LoginType loginType = LoginType.Device;
	/**
	 * Status sent when login is called without network on any channel but the special-cased one.
	 * It starts as Success, so an offline login then reports success.
	 */
	static ResultCode resultNoNetwork = ResultCode.Success;
	/**
	 * Gates onLogin: false drops login results and true forwards them. init clears it for the
	 * automatic channel login, and each login call sets it again.
	 */
	static boolean useListener = true;

	public static void init(Activity activity) {
		mainactivity = activity;
		// Registered before the automatic login below, so that login's result reaches the
		// listener.
		Yodo1UserCenter.setListener(accountListener);
		// On this channel code a login starts at once with an empty code. useListener is cleared
		// so the listener drops that result until the next login call turns forwarding back on.
		if (Yodo1GameUtils.getChannelCodePublish().equals("4399")) {
			YLog.d("4399 Login");
			useListener = false;
			Yodo1UserCenter.login(mainactivity, loginType, "");
		}
		//条款更新检测

		Yodo1Game.queryUserAgreementHasUpdate(activity, new Yodo1QueryUserAgreementCallback() {
			@Override
			public void onResult(boolean isUpdate, int code, String s, String s2) {

				YLog.d("queryUserAgreementHasUpdate : " + isUpdate + "," + code + ", " + s + ", " + s2);
				if (isUpdate) {
					Yodo1SDKHelper.isTermsAndPolicyUpdated = true;
				}
			}
		});
	}

    public static void login(String code) {
		YLog.d("调用登录, code " + code);
		useListener = true;
		if (useLogin) {
			// A null code is sent as an empty string. Offline, the special channel reports Failed,
			// and any other channel reports resultNoNetwork, which starts as Success.
			if (Yodo1Utils.netWorkCheck()) Yodo1UserCenter.login(mainactivity, loginType, code == null ? "" : code);
			else {
				if (Yodo1GameUtils.getChannelCodePublish().equals("4399")) {
					Yodo1GameSDK.userLoginResult(ResultCode.Failed.value());
				} else {
					Yodo1GameSDK.userLoginResult(resultNoNetwork.value());
				}
			}
		} else {
			// With useLogin off, success is reported directly and missed orders are queried,
			// skipping the identity check.
			Yodo1GameSDK.userLoginResult(ResultCode.Success.value());
			Yodo1Pay.queryMissorder();
		}
	}

	public static void Logout() {
		mainactivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Yodo1UserCenter.logout(mainactivity);
			}
		});
	}

	public static void changeAccount() {
		mainactivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Yodo1UserCenter.changeAccount(mainactivity);
			}
		});
	}

	private static Yodo1AccountListener accountListener = new Yodo1AccountListener() {
		@Override
        public void onLogin(LoginType loginType, ResultCode resultCode, int failType) {
            // Success is not reported here. It reaches native code only after startIndentifyUser's
            // check passes, while any other code is sent straight through.
            if (useListener) {
                if (resultCode == ResultCode.Success) {
                    YLog.d("登录成功");
                    startIndentifyUser();
                } else {
					Yodo1GameSDK.userLoginResult(resultCode.value());
                }
            }
        }

        @Override
        public void onLogout(ResultCode resultCode, int failType) {
            // A failed logout leaves the user logged in.
            if (resultCode != ResultCode.Success) {
                return;
            }
            Yodo1GameSDK.userLogout();
            isLogin = false;
        }

        @Override
        public void onRegist(ResultCode resultCode, int failType) {
        }

        @Override
        public void onSwitchAccount(LoginType loginType, ResultCode resultCode, int failType) {

        }
    };

	public static void startIndentifyUser() {
		final User user = Yodo1UserCenter.getUser();
		if (user != null) {
			// A null or empty player id is replaced with the device id, so the submit and the
			// identity check use the same id.
			if (user.getPlayerId() == null || user.getPlayerId().isEmpty()) {
				user.setPlayerId(Yodo1GameUtils.getDeviceId(mainactivity));
			}
			// The submit is posted to the UI thread and its exceptions are dropped. The identity
			// check below starts right away without waiting for it.
			mainactivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Yodo1UserCenter.sumbitUser(mainactivity,user);
					} catch (Exception e) {
					}
				}
			});
			Yodo1ImpubicProtect.indentifyUser(mainactivity, user.getPlayerId(), indentifyUserCallback);
		} else {
			YLog.d("白包用户");
			// With no user-center user, the fixed id "Drateno" is used for the identity check.
			Yodo1ImpubicProtect.indentifyUser(mainactivity, "Drateno", indentifyUserCallback);
		}
	}

	private static Yodo1IndentifyUserCallback indentifyUserCallback = new Yodo1IndentifyUserCallback() {
		@Override
		public void onResult(ResultCode errorCode, final Yodo1ImpubicProtectHelper.Indentify type, int failTime, final int age) {
			// Cancel counts as a pass along with Success. Any other code shows the alert handled
			// by quitGame.
			if (errorCode != ResultCode.Success &&
					errorCode != ResultCode.Cancel) {
				YLog.d("认证失败");
				Yodo1Utils.showAlert("警告"
						, "认证失败，退出游戏..."
						, "好的", "", "", quitGame);
			} else {
				YLog.d("认证成功，年龄 ： " + age);
				isChild = age < 18;
				// Both SDKs get the same under-age tag on every passed check, even when login was
				// already reported.
				Yodo1Game.setTagForUnderAgeOfConsent(isChild);
				Yodo1Advert.setTagForUnderAgeOfConsent(isChild);
				// Guarded by isLogin, so only the first pass after a logout reports login success
				// and queries missed orders.
				if (!isLogin) {
					isLogin = true;
					Yodo1GameSDK.userLoginResult(ResultCode.Success.value());
					Yodo1Pay.queryMissorder();
				}
				// A negative age skips the protection system entirely.
				if (age < 0) {
					YLog.d("年龄 < 0，直接启动");
				} else {
					final java.util.Timer timer = new java.util.Timer();
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							createImpubicProtectSystem(age);
							timer.cancel();
						}
					};
					// The protection system starts 3000 ms later on a new Timer thread, which ends
					// once the task has run. Each identity success creates another Timer.
					timer.schedule(timerTask, 3000);
				}
			}

		}
	};

	/**
	 * Runs on the timer thread 3000 ms after a passed check. On success it starts the playtime
	 * keeper with impubicProtectListener and sets the notify time to 60. It then fires three
	 * queries whose answers are logged, and the config query also stores its result in config.
	 */
	public static void createImpubicProtectSystem(final int age) {
		Yodo1ImpubicProtect.createImpubicProtectSystem(mainactivity, age, new Yodo1ResultCallback() {
			@Override
			public void onResult(ResultCode resultCode, String message) {
				YLog.d("创建防沉迷系统, " + resultCode + ", " + message);
				if (resultCode == ResultCode.Success) {
					Yodo1ImpubicProtect.startPlaytimeKeeper(mainactivity, impubicProtectListener);
					Yodo1ImpubicProtect.setPlaytimeNotifyTime(60);
					Yodo1ImpubicProtect.queryPlayerRemainingCost(new Yodo1QueryPlayerRemainingCallback() {
						@Override
						public void onResult(int errorCode, double remain, String errorMsg) {
							YLog.d("剩余金额 ： " + remain + " errorCode : " + errorCode + ", " + errorMsg);
						}
					});

					Yodo1ImpubicProtect.queryPlayerRemainingTime(new Yodo1QueryPlayerRemainingCallback() {
						@Override
						public void onResult(int errorCode, double remain, String errorMsg) {
							YLog.d("剩余时间 ： " + remain + " errorCode : " + errorCode + ", " + errorMsg);
						}
					});

					Yodo1ImpubicProtect.queryImpubicProtectConfig(new Yodo1QueryImpubicProtectConfigCallback() {
						@Override
						public void onResult(ResultCode resultCode, TodayType todayType, Yodo1ImpubicProtectConfig yodo1ImpubicProtectConfig, String s) {
							try {
								YLog.d("获取防沉迷配置");
								// config is assigned before the template reads. A null config or
								// template only cuts the logging short, and the exception is
								// dropped.
								config = yodo1ImpubicProtectConfig;
								Yodo1ImpubicProtectConfig.YipPlaytime playtimeTemplate = config.getPlaytimeTemplate();
								YLog.d("游戏时间 ： " + playtimeTemplate.getPlaytime());

								Yodo1ImpubicProtectConfig.YipPlayhours playhoursTemplate = config.getPlayhoursTemplate();
								YLog.d("游戏时段 ： " + playhoursTemplate.getTimeStart() + " - " + playhoursTemplate.getTimeEnd());

								Yodo1ImpubicProtectConfig.YipPayment paymentTemplate = config.getPaymentTemplate();
								YLog.d("支付单月限额 ： " + paymentTemplate.getAmountMaxTotal());
								YLog.d("支付单次限额 ： " + paymentTemplate.getAmountMaxPer());
							} catch (Exception e) {

							}
						}
					});

				} else {
					// A failed setup shows the same alert as a failed identity check.
					Yodo1Utils.showAlert("警告"
							, "认证失败，退出游戏..."
							, "好的", "", "", quitGame);
				}
			}
		});
	}

	private static Yodo1ImpubicProtectListener impubicProtectListener = new Yodo1ImpubicProtectListener() {
		@Override
		public void onConsumePlaytime(long playedTime, long remainingTime) {
			YLog.d("时间提醒 ： " + playedTime + "s/" + remainingTime + "s");
		}

		@Override
		public void onPlaytimeOver(int errCode, String tipString, long totalPlaytime) {
			YLog.e("onPlaytimeOver error : " + errCode + ", " + tipString);
			String msg = tipString;
			// With no user-center user, the over-time event is only logged. Otherwise native code
			// gets the wrapped tip with overLoad true.
			if (Yodo1UserCenter.getUser() == null) {
				YLog.d("白包忽略时限警告");
			} else {
				Yodo1GameSDK.onImpubicProtectOverTime(Yodo1Utils.wrapString(msg), true);
			}
		}

		@Override
		public void onRemainTimeTips(String tipTitle, String tipContent) {
			String msg = tipContent;
			// Remaining-time tips are always forwarded with overLoad false, whether or not a user
			// exists.
			Yodo1GameSDK.onImpubicProtectOverTime(Yodo1Utils.wrapString(msg), false);
		}
	};

    private static Yodo1Utils.AlertCallback quitGame = new Yodo1Utils.AlertCallback() {
		@Override
		public void onResult(final int index) {
			mainactivity.runOnUiThread(new Runnable() {
				public void run() {
                    // Only button index 1 exits; any other index does nothing here.
                    if (index == 1) {
                        Yodo1Game.exit(mainactivity, new ChannelSDKCallback() {
                            @Override
                            public void onResult(int status, int err, String params) {
                                // The activity finishes whatever status or error the exit callback
                                // reports.
                                mainactivity.finish();
                            }
                        });
                    }
                }
            });
        }
    };

}
