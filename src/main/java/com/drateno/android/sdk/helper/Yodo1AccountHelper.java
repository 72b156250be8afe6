package com.drateno.android.sdk.helper;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.sdk.account.Yodo1AccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the account screen's registration results to the game through the bridge callback.
 */
public class Yodo1AccountHelper {

    private static Yodo1AccountHelper instance;

    public static synchronized Yodo1AccountHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AccountHelper();
        }
        return instance;
    }

    /**
     * code is one of Yodo1AccountActivity's CODE_ values (1 success, 0 failed, 2 cancel), which
     * are also the bridge's result codes; on a failure msg goes as the error.
     */
    public void callbackForYodo1RegistView(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("resulType", 3004);
            json.put("code", code);
            if (code != Yodo1AccountActivity.CODE_SUCCESS) {
                json.put("error", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Yodo1BridgeUtils.callback("Yodo1Login", "MethodAccount", json.toString());
    }
}
