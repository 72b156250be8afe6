package com.drateno.advert;

/**
 * Result of loading the next ad of one type.
 */
public interface Yodo1ReloadCallback {
    void onReloadSuccess(String advertCode);

    /**
     * code is 6 for a load failure; sdkCode and msg are the ad SDK's own.
     */
    void onReloadFailed(int code, int sdkCode, String msg, String advertCode);
}
