package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.sdk.kit.store.YFileUtils;

import org.json.JSONObject;

/**
 * Keeps an online config as the file "name.json" in the app's internal files.
 */
public class OnlineConfigFileStore {

    /**
     * Returns null when nothing has been stored under that name.
     */
    public static String readConfig(Context context, String name) {
        return YFileUtils.readFileFromMemory(context, name + ".json");
    }

    public static void saveConfig(Context context, JSONObject config, String name) {
        YFileUtils.writeFileToMemory(context, config.toString(), name + ".json", false);
    }
}
