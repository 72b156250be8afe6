package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * What the game hears of a banner ad.
 */
public interface BannerCallback {
    void onBannerShow();

    void onBannerClicked();

    void onBannerClosed();

    void onBannerShowFailed(AdErrorCode error);
}
