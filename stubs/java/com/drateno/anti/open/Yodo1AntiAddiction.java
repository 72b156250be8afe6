/*
 * Stand-in for the anti-addiction service (com.drateno.anti), the remote identity, play-time and
 * spend-limit service that Ctr2Yodo1AntiAddiction calls; it is not served. It answers from the
 * player id and its own state, kept in the app's SharedPreferences "drateno_anti": a certified
 * player has "age_<playerId>" (any other player is a guest), with the minutes played per day and
 * the spend in fen per month. Rules: guests and minors play at most 60 minutes a day (a warning
 * 10 minutes before the end, then EndGame); adults have no limit; guests and children under 8
 * cannot pay; 8-15 pay at most 50 yuan at a time and 200 a month, 16-17 at most 100 and 400.
 * While online it counts play time each minute and reports a disconnection when the network is
 * gone; the count goes on once the network is back.
 */
package com.drateno.anti.open;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.callback.Yodo1CertificationCallback;
import com.drateno.anti.callback.Yodo1UserBehaviourCallback;
import com.drateno.anti.callback.Yodo1VerifyPurchaseCallback;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent.EventAction;
import com.drateno.anti.entity.Yodo1ProductReceipt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Yodo1AntiAddiction {
    private static final long MINUTE = 60 * 1000L;
    private static final int DAILY_MINUTES = 60;

    private static Yodo1AntiAddictionListener listener;
    private static Context context;
    private static SharedPreferences store;
    private static Handler handler;
    private static String player;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onMinute();
        }
    };

    public static void init(Activity activity, String appKey, String appSecret, Yodo1AntiAddictionListener l) {
        listener = l;
        boolean ok = activity != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        if (ok) {
            if (handler != null) {
                handler.removeCallbacks(tick);
            }
            context = activity.getApplicationContext();
            store = context.getSharedPreferences("drateno_anti", Context.MODE_PRIVATE);
            handler = new Handler(Looper.getMainLooper());
            player = null;
        }
        l.onInitFinish(ok, ok ? "ok" : "appKey or appSecret is empty");
    }

    public static boolean isGuestUser() {
        return player == null || age() < 0;
    }

    public static void verifyCertificationInfo(Activity activity, String playerId, Yodo1CertificationCallback callback) {
        EventAction action = EventAction.EndGame;
        if (store != null && !TextUtils.isEmpty(playerId)) {
            player = playerId;
            if (minutesLeft() > 0) {
                action = EventAction.ResumeGame;
            }
        }
        callback.onResult(action);
    }

    public static void online(Yodo1UserBehaviourCallback callback) {
        String error = player == null ? "玩家未认证" : !networkUp() ? "网络连接失败"
                : minutesLeft() <= 0 ? "今日游戏时间已用完" : null;
        if (handler != null) {
            handler.removeCallbacks(tick);
            if (error == null) {
                handler.postDelayed(tick, MINUTE);
            }
        }
        callback.onBehaviourResult(error == null, error == null ? "online" : error);
    }

    public static void offline(Yodo1UserBehaviourCallback callback) {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
        boolean wasOnline = player != null;
        player = null;
        callback.onBehaviourResult(wasOnline, wasOnline ? "offline" : "玩家未上线");
    }

    public static void verifyPurchase(double fen, String currency, Yodo1VerifyPurchaseCallback callback) {
        int age = player == null ? -1 : age();
        String refusal = null;
        if (age < 0) {
            refusal = "游客模式下无法充值，请先完成实名认证";
        } else if (age < 8) {
            refusal = "未满8周岁的用户无法充值";
        } else if (age < 18) {
            long perPayment = age < 16 ? 5000 : 10000;
            long perMonth = age < 16 ? 20000 : 40000;
            if (fen > perPayment) {
                refusal = "单次充值金额超过上限";
            } else if (store.getLong(spendKey(), 0) + fen > perMonth) {
                refusal = "本月充值金额超过上限";
            }
        }
        callback.onResult(refusal == null, refusal == null ? "" : refusal);
    }

    public static void reportProductReceipt(Yodo1ProductReceipt receipt) {
        if (player != null && store != null) {
            store.edit().putLong(spendKey(), store.getLong(spendKey(), 0) + (long) receipt.getMoney()).apply();
        }
    }

    private static void onMinute() {
        if (!networkUp()) {
            listener.onPlayerDisconnection("提示", "网络连接已断开");
            // The player's clock goes on through a disconnection (one tick, whatever online() did).
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, MINUTE);
            return;
        }
        String key = "played_" + player + "_" + today("yyyyMMdd");
        store.edit().putInt(key, store.getInt(key, 0) + 1).apply();
        int left = minutesLeft();
        if (left <= 0) {
            listener.onTimeLimitNotify(new Yodo1AntiAddictionEvent(EventAction.EndGame), "提示",
                    isGuestUser() ? "游客体验时间已用完，请实名认证后继续游戏" : "今日游戏时间已用完");
            return;
        }
        if (left == 10) {
            listener.onTimeLimitNotify(new Yodo1AntiAddictionEvent(EventAction.ResumeGame), "提示",
                    "今日剩余游戏时间" + left + "分钟");
        }
        handler.postDelayed(tick, MINUTE);
    }

    private static int age() {
        return store == null ? -1 : store.getInt("age_" + player, -1);
    }

    private static int minutesLeft() {
        if (age() >= 18) {
            return Integer.MAX_VALUE;
        }
        return DAILY_MINUTES - store.getInt("played_" + player + "_" + today("yyyyMMdd"), 0);
    }

    private static String spendKey() {
        return "spent_" + player + "_" + today("yyyyMM");
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static boolean networkUp() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
