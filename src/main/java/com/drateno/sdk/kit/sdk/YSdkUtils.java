package com.drateno.sdk.kit.sdk;

import android.content.Context;

import com.drateno.sdk.kit.Yodo1PropertiesUtils;

/**
 * The SDK's own settings, read from the app's raw drateno_games_config: the publish channel code
 * (publish_channel_code), the SDK type (sdk_type), version (sdk_version) and mode (sdk_mode).
 */
public class YSdkUtils {

    private static String value(Context context, String key) {
        if (context != null) {
            Yodo1PropertiesUtils.getInstance().initProperties(context);
        }
        String value = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(key);
        return value == null ? "" : value;
    }

    public static String getPublishCode(Context context) {
        return value(context, "publish_channel_code");
    }

    public static String getSdkType(Context context) {
        return value(context, "sdk_type");
    }

    public static String getSdkVersion(Context context) {
        return value(context, "sdk_version");
    }

    public static String getSdkMode() {
        return value(null, "sdk_mode");
    }
}
