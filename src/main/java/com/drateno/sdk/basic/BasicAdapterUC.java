/*
 * Connects the UC game SDK to the base adapter's activity lifecycle. onCreate reads channel
 * settings into SdkConfigUC and registers the shared static receiver. Unless the activity was
 * merely brought to front, it then starts SDK initialisation with the game id and any pull-up data
 * from the launching Intent. The receiver turns SDK events into results on the static callbacks
 * held by UIAdapterUC and PayAdapterUC. It clears the payment callback after each result, so each
 * stored callback is answered once. Later lifecycle methods only log for a repeat start, and
 * onDestroy unregisters the receiver only for a non-repeat instance.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.pay.PayAdapterUC;
import com.drateno.sdk.ui.UIAdapterUC;

import org.json.JSONObject;

public class BasicAdapterUC extends BasicAdapterBase {

    /**
     * Set to true by the init-success event; nothing in this class resets it.
     */
    public static boolean isInit = false;



    /**
     * Static so the same receiver object is registered in onCreate and unregistered in onDestroy;
     * each handler is bound to an SDK event by its Subscribe number.
     */
    public static SDKEventReceiver receiver = new SDKEventReceiver() {

        // 退出的回调
        @Subscribe(event = 15)
        private void onExit(String desc) {
            YLog.i("ChannelAdapterUCUC，游戏即将退出");
            if(UIAdapterUC.uiExitCallback != null){
                // Exit reports result 1 here, while the cancel handler below reports 2 through the
                // same callback.
                UIAdapterUC.uiExitCallback.onResult(1,0,"");
            }
        }

        // 取消退出的回调
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            YLog.i("ChannelAdapterUCUC 取消退出");
            if(UIAdapterUC.uiExitCallback != null){
                UIAdapterUC.uiExitCallback.onResult(2,0,"");
            }
        }

        // 登陆成功的回调
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {

        }

        // 登陆失败的回调
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {

        }
        // 初始化成功的回调
        @Subscribe(event = 1)
        private void onInitSucc() {
            isInit = true;
            YLog.i("ChannelAdapterUCUC 初始化成功");
        }

        // 初始化失败的回调
        @Subscribe(event = 2)
        private void onInitFailed(Bundle data) {
            YLog.i("ChannelAdapterUCUC 初始化失败");
        }

        // 支付成功的回调
        @Subscribe(event = 7)
        private void onPaySucc(Bundle data) {
            // Result mapping: ORDER_STATUS "00" gives onResult(1,0), "01" gives (0,1), "99" gives
            // (0,99), any other status (1,0), and an empty or null response (0,1).
            String response = data.getString("response");
            YLog.i("ChannelAdapterUCChannelAdapterUCUC支付成功 response =  " + response);
            if (!TextUtils.isEmpty(response)) {
                String status = "";
                // If response is not JSON or lacks ORDER_STATUS, status stays "" and falls through
                // to the last else branch, which reports success.
                try {
                    JSONObject resObj= new JSONObject(response);
                    status = resObj.getString("ORDER_STATUS");
                } catch (Exception e) {
                    YLog.i(SdkConfigUC.TAG, e);

                }
                YLog.i("ChannelAdapterUCChannelAdapterUCUC支付信息状态数据 status =  " + status);
                if(status.equals("00")){
                    // Writes a result code back into the same Bundle the SDK passed in.
                    data.putString("result","00");
                    if (PayAdapterUC.payCallback != null) {
                        PayAdapterUC.payCallback.onResult(1,0, response);
                        // Clearing the callback makes a later pay event find null and report
                        // nothing for this purchase.
                        PayAdapterUC.payCallback = null;
                    }
                }else if(status.equals("01")){
                    data.putString("result","01");
                    if (PayAdapterUC.payCallback != null) {
                        PayAdapterUC.payCallback.onResult(0,1, response);
                        PayAdapterUC.payCallback = null;
                    }
                }else if(status.equals("99")){
                    data.putString("result","01");
                    if (PayAdapterUC.payCallback != null) {
                        PayAdapterUC.payCallback.onResult(0,99, response);
                        PayAdapterUC.payCallback = null;
                    }
                }else{
                    data.putString("result","00");
                    if (PayAdapterUC.payCallback != null) {
                        PayAdapterUC.payCallback.onResult(1,0, response);
                        PayAdapterUC.payCallback = null;
                    }
                }
            }else{
                data.putString("result","01");
                if (PayAdapterUC.payCallback != null) {
                    PayAdapterUC.payCallback.onResult(0,1, response);
                    PayAdapterUC.payCallback = null;
                }
            }
        }

        // 支付失败的回调
        @Subscribe(event = 8)
        private void onPayFail(String data) {
            YLog.i( "ChannelAdapterUCUC 支付失败  data＝＝" + data );
            // Failure reports (0,0) with the SDK's message and also clears the callback.
            if (PayAdapterUC.payCallback != null) {
                PayAdapterUC.payCallback.onResult(0,0, data);
                PayAdapterUC.payCallback = null;
            }
        }
        // 执行支付特权成功的回调
        @Subscribe(event = 20)
        private void onExecutePrivilegeSucc(String data) {
            YLog.i("ChannelAdapterUC uc onExecutePrivilegeSucc data="+data);

        }

        // 执行支付特权失败的回调
        @Subscribe(event = 21)
        private void onExecutePrivilegeFailed(String msg) {
            YLog.i("ChannelAdapterUC uc onExecutePrivilegeFailed msg="+msg);

        }

    };



    /**
     * True when this activity was launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT; nothing in this
     * class sets it back to false.
     */
    public Boolean mRepeatCreate = false;

    @Override
    public void attachBaseContextApplication(Application application, Context context) {

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        String useCarriers = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SdkConfigUC.CONFIG_KEY_UC_USE_CARRIERS);
        // Only the exact text "false" disables carriers; any other value, including a missing key,
        // enables them.
        if("false".equals(useCarriers)){
            SdkConfigUC.USE_CARRIERS = false;
        }else{
            SdkConfigUC.USE_CARRIERS = true;
        }
        SdkConfigUC.gameid = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SdkConfigUC.UC_GAMEID);


        // 注册Receiver来处理SDK相关回调
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        // 根据是否有FLAG_ACTIVITY_BROUGHT_TO_FRONT标志位来判断是否是重复启动
        if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            YLog.i("ChannelAdapterUConCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
        } else {
            ucSdkInit(activity, getPullupInfo(activity.getIntent()), SdkConfigUC.gameid);
        }
    }

    /**
     * 初始化UCSdk
     *
     * @param activity 当前Activity
     * @param pullUpInfo 游戏拉起信息
     * @param gameid 游戏ID
     */
    private void ucSdkInit(Activity activity, String pullUpInfo, String gameid) {
        String orient = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("thisProjectOrient");
        ParamInfo paramInfo = new ParamInfo();
        // gameid must be a decimal integer; an empty or non-numeric value makes parseInt throw
        // here, outside the try below, so initSdk never runs.
        paramInfo.setGameId(Integer.parseInt(gameid));
        // Only "landscape" selects landscape; any other or missing value gives portrait.
        if("landscape".equals(orient)){
            paramInfo.setOrientation(UCOrientation.LANDSCAPE);
        }else {
            paramInfo.setOrientation(UCOrientation.PORTRAIT);
        }

        SDKParams sdkParams = new SDKParams();
        // 游戏参数（必要参数）
        sdkParams.put("gameParams", paramInfo);
        // 游戏拉起信息（可选参数）
        sdkParams.put("pullup_info", pullUpInfo);

        // Only AliLackActivityException is caught here; it is printed and the method returns
        // normally.
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取拉起消息
     *
     * @param intent 启动Intent
     * @return 拉起信息，intent为null时返回null
     */
    private String getPullupInfo(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            // The Intent's data URI takes priority; the "data" extra is read only when that string
            // is null or empty.
            String param = intent.getDataString();
            if (TextUtils.isEmpty(param)) {
                param = intent.getStringExtra("data");
            }
            return param;
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart(Activity activity) {

        if (mRepeatCreate) {
            YLog.i("ChannelAdapterUConStart is repeat activity!");
        }
    }

    @Override
    public void onResume(Activity activity) {

        if (mRepeatCreate) {
            YLog.i("ChannelAdapterUCis repeat activity!");
        }
    }

    @Override
    public void onPause(Activity activity) {

        if (mRepeatCreate) {
            YLog.i("ChannelAdapterUCAppActivity:onPause is repeat activity!");
        }
    }

    @Override
    public void onRestart(Activity activity) {

        if (mRepeatCreate) {
            YLog.i("ChannelAdapterUConRestart is repeat activity!");
        }
    }

    @Override
    public void onStop(Activity activity) {

        if (mRepeatCreate) {
            YLog.i("ChannelAdapterUConStop is repeat activity!");
        }

    }

    @Override
    public void onDestroy(Activity activity) {

        // Only a non-repeat instance unregisters the shared receiver; a repeat instance just logs.
        if (mRepeatCreate) {
            YLog.i("ChannelAdapterUConDestroy is repeat activity!");
        } else {
            // 退出时取消注册回调
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (mRepeatCreate) {
            YLog.i("ChannelAdapterUConActivityResult is repeat activity!");

        }

    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {

        if (mRepeatCreate) {
            YLog.i("ChannelAdapterUConNewIntent is repeat activity!");
        }

    }


}
