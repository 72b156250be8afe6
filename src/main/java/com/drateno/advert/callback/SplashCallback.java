package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * What the game hears of a splash ad.
 */
public interface SplashCallback {
    void onSplashShow();

    void onSplashClicked();

    void onSplashClosed();

    void onSplashShowFailed(AdErrorCode error);
}
