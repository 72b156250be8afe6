package com.drateno.advert.utils;

import android.content.Context;

import com.drateno.onlineconfig.Yodo1OnlineConfig;

import org.json.JSONObject;

/**
 * Test mode comes from the config server: it marks a test device (is_test_model) and may send
 * test ads (test_list.ad_list).
 */
public class AdvertTestUtils {

    public static boolean isTestMode(Context context) {
        return Yodo1OnlineConfig.getInstance().isTestDevice();
    }

    public static boolean isTestAdEnabled() {
        try {
            JSONObject testData = Yodo1OnlineConfig.getInstance().getJsonTestData();
            return testData != null && testData.has("ad_list");
        } catch (Exception e) {
            return false;
        }
    }
}
