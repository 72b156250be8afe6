package com.drateno.advert;

/**
 * Events of an ad being shown by an adapter.
 */
public interface Yodo1AdCallback {
    /**
     * event: 0 closed, 2 clicked, 4 shown, 5 video played to the end.
     */
    void onEvent(int event, String advertCode);

    /**
     * code: 2 nothing cached, 5 a configured id is missing, 0 the ad SDK failed.
     */
    void onAdError(int code, String msg, String advertCode);
}
