package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * What the game hears of a video ad.
 */
public interface VideoCallback {
    void onVideoShow();

    void onVideoClicked();

    void onVideoClosed(boolean rewarded);

    void onVideoShowFailed(AdErrorCode error);
}
