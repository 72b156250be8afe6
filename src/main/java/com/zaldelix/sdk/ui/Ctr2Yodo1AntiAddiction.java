/*
 * Bridges the game to the anti-addiction SDK. init registers a shared listener whose init callback
 * sets inited and isGuest, and later calls depend on that state. verifyCertificationInfo refuses
 * to run until initialisation has succeeded; on a ResumeGame result it marks the player online and
 * reports to Ctr2Yodo1Login.onIndentifyUser. Time-limit events from the listener are routed to
 * Ctr2Yodo1Login as well. Purchase checks and receipts convert prices to cents in CNY, and
 * verification results go to Ctr2Yodo1Pay.
 */
package com.zaldelix.sdk.ui;

import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.callback.Yodo1CertificationCallback;
import com.drateno.anti.callback.Yodo1UserBehaviourCallback;
import com.drateno.anti.callback.Yodo1VerifyPurchaseCallback;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.open.Yodo1AntiAddiction;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

public class Ctr2Yodo1AntiAddiction {
	/**
	 * -1 means init has not finished, 0 that it failed and 1 that it succeeded.
	 */
	static int inited = -1;
	/**
	 * Starts true and is refreshed from the SDK after init and after each certification that
	 * reaches online().
	 */
	public static boolean isGuest = true;

	static Yodo1AntiAddictionListener listener = new Yodo1AntiAddictionListener() {

		@Override
		public void onInitFinish(boolean success, String message) {
			Yodo1BridgeUtils.log("Yodo1AntiAddictionListener onInitFinish : success " + success + ", message " + message);
			inited = success ? 1 : 0;
			isGuest = Yodo1AntiAddiction.isGuestUser();
		}

		@Override
		public void onTimeLimitNotify(Yodo1AntiAddictionEvent event, String title, String content) {
			Yodo1BridgeUtils.log("Yodo1AntiAddictionListener onTimeLimitNotify : yodo1AntiAddictionEvent " + event
					+ ", title " + title + ", content " + content);
			// EndGame actions go to onPlaytimeOver; every other action is treated as a
			// remaining-time tip.
			if (event.getAction() == Yodo1AntiAddictionEvent.EventAction.EndGame) {
				Ctr2Yodo1Login.onPlaytimeOver(title, content);
			} else {
				Ctr2Yodo1Login.onRemainTimeTips(title, content);
			}
		}

		@Override
		public void onPlayerDisconnection(String title, String content) {
			Yodo1BridgeUtils.log("Yodo1AntiAddictionListener onPlayerDisconnection : title " + title + ", content " + content);
			// After a disconnection notice the player is marked online again, and the result is
			// only logged.
			Yodo1AntiAddiction.online(new Yodo1UserBehaviourCallback() {
				@Override
				public void onBehaviourResult(boolean success, String content) {
					Yodo1BridgeUtils.log("Yodo1AntiAddictionListener onPlayerDisconnection online : success " + success + ", content " + content);
				}
			});
		}
	};

	/**
	 * 防沉迷系统初始化
	 */
	public static void init(String appKey, String appSecret) {
		Yodo1AntiAddiction.init(Yodo1SDKHelper.mainActivity, appKey, appSecret, listener);
	}

	/**
	 * 用户行为监测系统下线
	 */
	public static void offline() {
		Yodo1AntiAddiction.offline(new Yodo1UserBehaviourCallback() {
			@Override
			public void onBehaviourResult(boolean success, String content) {
				Yodo1BridgeUtils.log("Ctr2Yodo1AntiAddiction onPlayerDisconnection offline : success " + success + ", content " + content);
			}
		});
	}

	/**
	 * 防沉迷实名认证
	 */
	public static void verifyCertificationInfo(String playerId) {
		Yodo1BridgeUtils.log("Ctr2Yodo1AntiAddiction verifyCertificationInfo : playerId " + playerId
				+ ", inited : " + inited);

		// Covers both -1 (still initialising) and 0 (failed), so a call made before onInitFinish
		// reports failure at once instead of waiting.
		if (inited < 1) {
			Ctr2Yodo1Login.onIndentifyUser(false, false, "防沉迷系统初始化失败...");
			return;
		}

		Yodo1AntiAddiction.verifyCertificationInfo(Yodo1SDKHelper.mainActivity, playerId, new Yodo1CertificationCallback() {
			@Override
			public void onResult(Yodo1AntiAddictionEvent.EventAction action) {
				// Only ResumeGame counts as passing. The result is not reported until online()
				// answers, and its success flag and content become the result.
				if (action == Yodo1AntiAddictionEvent.EventAction.ResumeGame) {
					Yodo1AntiAddiction.online(new Yodo1UserBehaviourCallback() {
						@Override
						public void onBehaviourResult(boolean success, String content) {
							isGuest = Yodo1AntiAddiction.isGuestUser();
							Ctr2Yodo1Login.onIndentifyUser(success, isGuest, content);
						}
					});
				} else {
					Ctr2Yodo1Login.onIndentifyUser(false, false, "认证失败，退出游戏...");
				}
			}
		});
	}

	/**
	 * 验证支付金额（金额单位：分）
	 */
	public static void verifyPurchase(double price) {
		// The price is multiplied by 100, so 6.0 becomes 600.0 cents, passed on as a double.
		Yodo1AntiAddiction.verifyPurchase(price * 100.0, "CNY", new Yodo1VerifyPurchaseCallback() {
			@Override
			public void onResult(boolean success, String desc) {
				Ctr2Yodo1Pay.onVerifyPaymentAmount(success, desc);
			}
		});
	}

	/**
	 * 上报商品购买结果
	 */
	public static void reportProductReceipt(String tradeNo, String pid, String amount, double price) {
		// Uses the same cents conversion as verifyPurchase; tradeNo, pid and the amount string are
		// passed on unchanged.
		Yodo1AntiAddiction.reportProductReceipt(new Yodo1ProductReceipt(tradeNo, pid, amount, price * 100.0,  "CNY"));
	}

}
