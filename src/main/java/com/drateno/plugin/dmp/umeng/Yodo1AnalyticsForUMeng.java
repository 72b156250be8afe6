/*
 * Adapts the AdapterAnalyzeBase analytics callbacks to the UMeng game and Dplus SDKs, translating
 * each call's arguments and forwarding them to UMGameAgent, MobclickAgent or UMADplus. onCreate
 * must run first: it stores the context and sets result_init. Until then the game, payment,
 * session and profile calls do nothing, while the super-property and track calls go to UMADplus
 * without that check. Numbers are clamped before forwarding: negatives become zero and
 * out-of-range reward sources become 1. Tracks are built in two steps, with saveTrack collecting
 * key/value pairs per track id in track_map and submitTrack sending and dropping them.
 */
package com.drateno.plugin.dmp.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.analytics.game.UMGameAgent;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Yodo1AnalyticsForUMeng extends AdapterAnalyzeBase {

    private static final String TAG = "[Yodo1AnalyticsForUMeng] ";
    /**
     * Set from the activity in onCreate; getSdkVersion reads it, so the version lookup uses
     * whichever activity last ran onCreate.
     */
    private Context context;

    private static JSONObject jsonObject;

    /**
     * Gate for the MobclickAgent and UMGameAgent calls. It stays false until onCreate initializes
     * UMGameAgent, so lifecycle, level, payment and account events that arrive earlier are
     * dropped, not queued.
     */
    private boolean result_init = false;

    @Override
    public String getAdapterVersion() {
        return "6.0.9.001.1";
    }

    @Override
    public String getAnalyzeCode() {
        return "UMeng";
    }

    @Override
    public String getSdkVersion() {
        return AnalyticsConfig.getSDKVersion(this.context);
    }

    @Override
    public void logout() {
        if (this.result_init){
            // Ends the profile opened by onProfileSignIn in setAccount.
            MobclickAgent.onProfileSignOff();
        }
    }

    @Override
    public void missionBegin(String mission) {
        YLog.i("Umeng  missionBegin   "+mission);
        if (this.result_init){
            UMGameAgent.startLevel(mission);
        }
    }

    @Override
    public void missionCompleted(String mission) {
        YLog.i("Umeng  missionCompleted   "+mission);
        if (this.result_init){
            UMGameAgent.finishLevel(mission);
        }
    }

    @Override
    public void missionFailed(String mission, String cause) {
        if (this.result_init){
            UMGameAgent.failLevel(mission);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay pay) {
        if (this.result_init){
            double money = pay.getProductPrice();//订单金额
            double coin = pay.getCoin();
            // Source 1 is kept for any channel not matched below: channel 1 becomes 4, channel 2
            // stays 2, channel 4 becomes 5, and channel 3 falls through to 1.
            int provider = 1;
            int payChannel = pay.getPayChannel();
            // map the pay channel to the UMeng payment source
            switch (payChannel) {
                case 1:
                    provider = 4;
                    break;
                case 2:
                    provider = 2;
                    break;
                case 4:
                    provider = 5;
                    break;

                default:
                    break;
            }
            // Negative price or coin values are raised to 0 before being reported, so a price of
            // -5.0 is sent as a 0 payment instead of being passed on.
            if(money < 0){
                money = 0;
            }
            if(coin < 0){
                coin = 0;
            }
            UMGameAgent.pay(money, coin, provider);
        }
    }

    @Override
    public void onClearSuperProperties(Context context) {
        // Not gated by result_init, so super properties can be cleared, registered or read before
        // onCreate has initialized the game agent.
        UMADplus.clearSuperProperties(context);
    }

    @Override
    public void onCreate(Activity activity) {
        this.context = activity;
        // Initialization happens here and not in the empty onCreateApplication, so every gated
        // method depends on this activity callback having run.
        UMGameAgent.init(this.context);
        // The UMeng SDK's debug logging follows the host's YLog debug switch.
        MobclickAgent.setDebugMode(YLog.isOnDebug());
        this.result_init = true;
        YLog.i(TAG + "Initialize UMeng SDK...");
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (this.result_init){
            MobclickAgent.onKillProcess(activity);
        }
    }

    @Override
    public void onEvent(Context context, String event,
                        HashMap<String, Object> value) {
        YLog.i("Umeng  event  "+event);
        if (this.result_init){
            // UMeng takes string attributes, so each value is flattened with toString and a null
            // value becomes an empty string; {level=3, name=null} becomes {level="3", name=""}.
            HashMap<String, String> attributes = new HashMap<String, String>();
            if (null != value) {
                for (Map.Entry<String, Object> entry : value.entrySet()) {
                    String s = "";
                    if (null != entry.getValue()) {
                        s = entry.getValue().toString();
                    }
                    attributes.put(entry.getKey(), s);
                }
            }
            // A null or empty value map sends the event through the two-argument overload, without
            // attributes.
            if (attributes.size() > 0) {
                MobclickAgent.onEvent(context, event, attributes);
            } else {
                MobclickAgent.onEvent(context, event);
            }
        }
    }

    @Override
    public String onGetSuperProperty(Context context, String key) {
        Object obj = UMADplus.getSuperProperty(context, key);
        YLog.i("Umeng, onGetSuperProperty, result = " + obj);
        // A null result from UMADplus is passed back as null; any other object is returned as its
        // string form.
        return null != obj ? obj.toString() : null;
    }

    @Override
    public String onGetSuperPropertys(Context context) {
        String autoProperties = UMADplus.getSuperProperties(context);
        YLog.i("Umeng, onGetSuperProperty, result = " + autoProperties);
        return autoProperties;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
        if (this.result_init){
            // Paired with the onResume call below; both are dropped if onCreate has not run.
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void onPurchanse(String item, int cnt, double price) {
        if (this.result_init){
            // Same clamping as onUse: a negative price or count is sent as 0, so buy("gem", -2,
            // 1.5) reports a count of 0 at price 1.5.
            if(price < 0){
                price = 0;
            }
            if(cnt < 0){
                cnt = 0;
            }
            UMGameAgent.buy(item, cnt, price);
        }
    }

    @Override
    public void onRegisterSuperProperty(Context context, String key, Object value) {
        UMADplus.registerSuperProperty(context, key, value);
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        if (this.result_init){
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void onReward(double coin, int source, String item) {
        if (this.result_init){
            if(coin < 0){
                coin = 0;
            }
            // Sources outside 1..10 are replaced with 1, so source 0 or 11 is reported as 1 while
            // 7 passes through.
            if(source < 1 || source > 10){
                source = 1;
            }
            UMGameAgent.bonus(coin, source);
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onTrack(Context context, String trackId) {
        // Sends the track id with no properties; submitTrack is the path that attaches the pairs
        // gathered by saveTrack.
        UMADplus.track(context, trackId);
    }

    @Override
    public void onUnregisterSuperProperty(Context context, String key) {
        UMADplus.unregisterSuperProperty(context, key);
    }

    @Override
    public void onUse(String item, int cnt, double price) {
        if (this.result_init){
            if(price < 0){
                price = 0;
            }
            if(cnt < 0){
                cnt = 0;
            }
            UMGameAgent.use(item, cnt, price);
        }
    }

    /**
     * Pending track properties keyed by track id; an entry lives from the first saveTrack for that
     * id until submitTrack sends it.
     */
    private Map<String, Map<String, Object>> track_map = new HashMap<String, Map<String, Object>>();

    @Override
    public void saveTrack(String trackId, String key, Object value) {
        // Creates the per-track map on first use; saving the same key twice for one track keeps
        // only the later value.
        Map<String, Object> event = track_map.get(trackId);
        if (null == event){
            event = new HashMap<String, Object>();
            track_map.put(trackId, event);
        }
        event.put(key, value);
    }

    @Override
    public void setAccount(Yodo1DMPAccount account) {
        if (this.result_init){
            String accountId = account.getAccountId();
            String accountType = account.getAccountType();
            int level = account.getLevel();
            // Registered accounts sign in under the default provider, and any other account type
            // is passed as the provider name, so type "GUEST" signs in as ("GUEST", id).
            if("REGISTERED".equals(accountType)){
                MobclickAgent.onProfileSignIn(accountId);
            }else{
                MobclickAgent.onProfileSignIn(accountType, accountId);
            }
            // -100 means no level is set
            if(level != -100){
                setPlayerLevel(level);
            }
        }
    }

    @Override
    public void setPlayerLevel(int level) {
        if (this.result_init){
            UMGameAgent.setPlayerLevel(level);
        }
    }

    @Override
    public void submitTrack(Context context, String trackId) {
        // Copies the pending pairs into a fresh map, logging each one, so the map sent to UMADplus
        // is separate from the track_map entry removed afterwards.
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> event = track_map.get(trackId);
        // A track id that was never saved, or was already submitted, is logged as an error and
        // nothing is sent.
        if (null == event){
            YLog.e("Umeng, submitTrack error, event not find, eventName = " + trackId);
            return;
        }
        for (Map.Entry<String, Object> entry : event.entrySet()){
            params.put(entry.getKey(), entry.getValue());
            YLog.i("Umeng, submitTrack, submit key : " + entry.getKey() + ", value : " + entry.getValue());
        }
        UMADplus.track(context, trackId, params);
        // Removing the entry means a second submitTrack for the same id finds nothing until
        // saveTrack is called again.
        track_map.remove(trackId);
    }
}
