package com.drateno.onlineconfig;

/**
 * Result of Yodo1OnlineConfig.getOnlineConfig: code 0 with the config data (from the server or
 * the CDN file), 10 with the stored data (the server has nothing newer), -1 with "" (none).
 */
public interface Yodo1OnlineConfigListener {
    void getDataFinish(int code, String json);
}
