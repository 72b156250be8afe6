package com.drateno.bridge.api;

import com.drateno.sdk.adapter.entity.User;

/**
 * Accounts. The channels here are offline (no account adapter), so login is the core's own
 * channel-less login: the player is the device. Answers go to the bridge callback as resulType
 * 3001 login, 3002 logout, 3003 switch.
 */
public class Yodo1UserCenter {
    static User user;

    public static void login(int loginType, String code, String object, String method) {
        String deviceId = Yodo1GameUtils.getDeviceId();
        Yodo1BridgeUtils.log("login type " + loginType + " as device " + deviceId);
        Yodo1BridgeUtils.callback(object, method, Yodo1BridgeUtils.json("resulType", 3001, "code", 1,
                "data", Yodo1BridgeUtils.json("playerId", deviceId, "loginType", loginType,
                        "from", Yodo1GameUtils.getPublishChannelCode())));
    }

    public static void logout(String object, String method) {
        user = null;
        Yodo1BridgeUtils.callback(object, method, Yodo1BridgeUtils.json("resulType", 3002, "code", 1));
    }

    public static void changeAccount(int loginType, String code, String object, String method) {
        Yodo1BridgeUtils.callback(object, method, Yodo1BridgeUtils.json("resulType", 3003, "code", 0,
                "error", "an offline channel has no other account"));
    }

    /**
     * The player the game plays as; purchases are made for this player.
     */
    public static void sumbitUser(String json) {
        user = User.getEntry(json);
    }
}
