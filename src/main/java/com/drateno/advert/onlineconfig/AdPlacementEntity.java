package com.drateno.advert.onlineconfig;

/**
 * One entry of Platform_AdPlacementConfig: a placement code, its ad type ("banner",
 * "interstitial", "video", "native" or "splash") and whether it is disabled.
 */
public class AdPlacementEntity {
    private String code;
    private String type;
    private boolean disabled;

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isBannerPlacement() {
        return "banner".equalsIgnoreCase(type);
    }

    public boolean isInterstitialPlacement() {
        return "interstitial".equalsIgnoreCase(type);
    }

    public boolean isVideoPlacement() {
        return "video".equalsIgnoreCase(type);
    }

    public boolean isNativePlacement() {
        return "native".equalsIgnoreCase(type);
    }

    public boolean isSplashPlacement() {
        return "splash".equalsIgnoreCase(type);
    }
}
