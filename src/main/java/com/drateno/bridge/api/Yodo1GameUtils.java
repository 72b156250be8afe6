package com.drateno.bridge.api;

import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.sdk.YSdkUtils;

/**
 * The game's publish channel code ("" until the settings can be read) and the device id.
 */
public class Yodo1GameUtils {

    public static String getPublishChannelCode() {
        return YSdkUtils.getPublishCode(Yodo1BridgeUtils.activity);
    }

    public static String getDeviceId() {
        return Yodo1DeviceUtils.getDeviceId(Yodo1BridgeUtils.activity);
    }
}
