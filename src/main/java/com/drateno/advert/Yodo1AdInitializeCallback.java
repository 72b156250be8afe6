package com.drateno.advert;

/**
 * Result of an adapter's SDK or ad-type initialisation.
 */
public interface Yodo1AdInitializeCallback {
    void onInitializeSuccess(String platform);

    /**
     * code: 5 a configured id is missing, 0 the ad SDK failed (adCode and msg are its own).
     */
    void onInitializeFailed(int code, int adCode, String msg, String platform);
}
