/*
 * Starts the core's services and binds the channel's adapters. initSDK reads the activity stored
 * by Yodo1BridgeUtils, so it must run after the first created or resumed hook; it then sets up the
 * properties, the HTTP layer and the online config, fetches the config, and starts the analytics.
 * The shared instance loads the adapters on the first onActivityCreated with a usable activity,
 * and forwards each later lifecycle call to the basic adapter only once that adapter is loaded.
 */
package com.drateno.bridge.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.sdk.YSdkUtils;

/**
 * The SDK core. initSDK loads the settings (raw drateno_games_config) and starts the HTTP layer,
 * the online config and the analytics. The instance (Yodo1BridgeUtils.gamesdk()) loads the
 * publish channel's adapter by name, "com.drateno.sdk.channel.ChannelAdapter" + channel code, and
 * passes the activity lifecycle on to its basic adapter; Yodo1Purchase pays through its pay
 * adapter.
 */
public class Yodo1GameSDK {
    /**
     * Created eagerly with the class, so gamesdk() never returns null; the adapters inside it
     * start out null.
     */
    static final Yodo1GameSDK instance = new Yodo1GameSDK();

    private BasicAdapterBase basicAdapter;
    private PayAdapterBase payAdapter;

    public static void initSDK(String appKey, String appSecret) {
        Activity activity = Yodo1BridgeUtils.activity;
        Yodo1BridgeUtils.log("initSDK appKey " + appKey + ", channel " + Yodo1GameUtils.getPublishChannelCode());
        Yodo1PropertiesUtils.getInstance().initProperties(activity);
        Yodo1HttpManage.getInstance().initHttp(activity);
        Yodo1OnlineConfig.getInstance().init(activity, appKey);
        // The fetch outcome is only logged, and initSDK goes on to start the analytics without
        // waiting for it.
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int code, String data) {
                Yodo1BridgeUtils.log("online config : code " + code);
            }
        });
        Yodo1Analytics.initSDK(activity, appKey);
    }

    public static void setTagForUnderAgeOfConsent(boolean underAge) {
        Yodo1Analytics.setTagForUnderAgeOfConsent(underAge);
    }

    /**
     * Null until loadChannel succeeds, so Yodo1Purchase checks it before paying.
     */
    static PayAdapterBase payAdapter() {
        return instance.payAdapter;
    }

    private boolean loadChannel(Activity activity) {
        // Loads at most once: after the basic adapter exists every later call just returns true,
        // while a failed load is retried on the next onActivityCreated.
        if (basicAdapter == null && activity != null) {
            String code = YSdkUtils.getPublishCode(activity);
            try {
                // For a publish code "abc" the class looked up is
                // com.drateno.sdk.channel.ChannelAdapterabc; any failure to find, create or cast
                // it, or either adapter, lands in the catch.
                ChannelAdapterBase channel = (ChannelAdapterBase) Class.forName("com.drateno.sdk.channel.ChannelAdapter" + code).newInstance();
                // The pay adapter is made before the basic one, so if the basic class fails,
                // payAdapter can stay set while loadChannel still reports false.
                payAdapter = (PayAdapterBase) channel.getPayAdapterClass().newInstance();
                basicAdapter = (BasicAdapterBase) channel.getBasicAdapterClass().newInstance();
                Yodo1BridgeUtils.log("channel " + channel.getChannelCode() + " " + channel.getSDKVersion());
            } catch (Exception e) {
                Yodo1BridgeUtils.log("no channel adapter for publish channel \"" + code + "\" : " + e);
            }
        }
        return basicAdapter != null;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only this hook loads the channel; the other hooks do nothing until an earlier create has
        // loaded it.
        if (loadChannel(activity)) {
            basicAdapter.onCreate(activity);
        }
    }

    public void onActivityStarted(Activity activity) {
        if (basicAdapter != null) {
            basicAdapter.onStart(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        if (basicAdapter != null) {
            basicAdapter.onResume(activity);
        }
    }

    public void onActivityRestart(Activity activity) {
        if (basicAdapter != null) {
            basicAdapter.onRestart(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        if (basicAdapter != null) {
            basicAdapter.onPause(activity);
        }
    }

    public void onActivityStopped(Activity activity) {
        if (basicAdapter != null) {
            basicAdapter.onStop(activity);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        if (basicAdapter != null) {
            basicAdapter.onDestroy(activity);
        }
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        if (basicAdapter != null) {
            basicAdapter.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (basicAdapter != null) {
            basicAdapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (basicAdapter != null) {
            basicAdapter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
