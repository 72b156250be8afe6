package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * What the game hears of a interstitial ad.
 */
public interface InterstitialCallback {
    void onInterstitialShowSucceeded();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialShowFailed(AdErrorCode error);
}
