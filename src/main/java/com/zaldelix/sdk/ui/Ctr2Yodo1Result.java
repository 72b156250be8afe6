/*
 * Parses one callback string into the fields the dispatchers switch on: resulType into flag, code
 * into resultCode, error into errorMsg, and data into objData or aryData. The getters return 0, ""
 * or null instead of throwing when the parsed object or the key is missing.
 */
package com.zaldelix.sdk.ui;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ctr2Yodo1Result {
    public int flag     = 0;
    /**
     * Defaults to 1, the value of ResultCode_SUCCESS, so a payload with no "code", a null string
     * or unparseable text reads as success.
     */
    public int resultCode = 1;
    public String errorMsg = "";

    JSONObject objData = null;
    JSONArray aryData = null;
    JSONObject obj = null;

    public static final int ResultCode_FAILED  = 0;
    public static final int ResultCode_SUCCESS = 1;
    public static final int ResultCode_CANCEL  = 2;

    // 回调类型标号定义
    // 玩家登录
    public static final int Yodo1U3dSDK_ResulType_Login = 3001; // 登录
    public static final int Yodo1U3dSDK_ResulType_Logout = 3002; // 注销
    public static final int Yodo1U3dSDK_ResulType_ChangeAccount = 3003; //切换登录账号
    public static final int Yodo1U3dSDK_ResulType_Regist = 3004; //注册
    // 防沉迷
    public static final int Yodo1U3dSDK_ResulType_INDENTIIFY_USER = 9001;// 实名认证通知
    public static final int Yodo1U3dSDK_ResulType_PLAYTIME_CONSUME = 9002;// 游戏在线时长计算通知
    public static final int Yodo1U3dSDK_ResulType_PLAYTIME_OVER = 9003;// 游戏在线时长用完通知
    public static final int Yodo1U3dSDK_ResulType_VERIFY_PAYMENT = 9004;// 购买商品通知
    // 查询在线时长通知
    public static final int Yodo1U3dSDK_ResulType_QUERY_REMAINING_TIME = 9005;
    // 查询本月已消费金额通知
    public static final int Yodo1U3dSDK_ResulType_QUERY_REMAINING_COST = 9006;
    // 模版配置信息
    public static final int Yodo1U3dSDK_ResulType_QUERY_TEMPLETE_CONFIG = 9007;
    // 创建用户
    public static final int Yodo1U3dSDK_ResulType_CREATE_SYSTEM = 9008;
    // 游戏时长提醒
    public static final int Yodo1U3dSDK_ResulType_REMAIN_TIME_TIPS = 9009;

    /**
     * A parse error is swallowed, leaving obj null and every field at its default.
     */
    Ctr2Yodo1Result(String data) {
        if (data != null) {
            try {
                obj = new JSONObject(data);
                if (obj.has("resulType")) { // 根据resulType的值来判断执行哪个回调方法
                    flag = obj.optInt("resulType");
                }
                if (obj.has("code")) {
                    resultCode = obj.optInt("code");
                }
                if (obj.has("error")) {
                    errorMsg = obj.optString("error");
                }
                // optJSONObject and optJSONArray each return null for the other type, so at most
                // one of objData and aryData is set; "data":[...] fills only aryData.
                if (obj.has("data")) {
                    objData = obj.optJSONObject("data");
                    aryData = obj.optJSONArray("data");
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Top-level getters read obj, while the getData getters read objData. A key holding the wrong
     * type yields the opt default; for example, a non-numeric string gives 0.
     */
    int getIntValue(String key) {
        if (obj != null && obj.has(key)) {
            return obj.optInt(key);
        }
        return 0;
    }

    String getStringValue(String key) {
        if (obj != null && obj.has(key)) {
            return obj.optString(key);
        }
        return "";
    }

    JSONObject getValue(String key) {
        if (obj != null && obj.has(key)) {
            return obj.optJSONObject(key);
        }
        return null;
    }

    int getDataIntValue(String key) {
        if (objData != null && objData.has(key)) {
            return objData.optInt(key);
        }
        return 0;
    }

    /**
     * A key that is present but non-numeric returns NaN, not 0, because optDouble defaults to NaN.
     */
    double getDataDoubleValue(String key) {
        if (objData != null && objData.has(key)) {
            return objData.optDouble(key);
        }
        return 0;
    }

    String getDataStringValue(String key) {
        if (objData != null && objData.has(key)) {
            return objData.optString(key);
        }
        return "";
    }

    Object getDataValue(String key) {
        if (objData != null && objData.has(key)) {
            return objData.opt(key);
        }
        return null;
    }
}
