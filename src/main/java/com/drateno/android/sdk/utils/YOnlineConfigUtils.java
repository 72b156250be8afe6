package com.drateno.android.sdk.utils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;

public class YOnlineConfigUtils {

    /**
     * Whether the online config forces real-name verification on: key "NameVerified_Force",
     * "on" turns it on; absent or anything else leaves it off.
     */
    public static boolean isForceTrunOnNameVerified() {
        return "on".equals(Yodo1OnlineConfig.getInstance().getConfigParam("NameVerified_Force", "off"));
    }
}
