package com.drateno.advert.onlineconfig;

/**
 * One entry of a Platform_*AdControl list: an ad platform's code with its share and show cap.
 */
public class AdsConfigEntity {
    private String advertCode;
    private String ratio;
    private String maxShowTimes;

    public String getAdvertCode() {
        return advertCode;
    }

    public void setAdvertCode(String advertCode) {
        this.advertCode = advertCode;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setMaxShowTimes(String maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    @Override
    public String toString() {
        return "{advertCode=" + advertCode + ", ratio=" + ratio + ", maxShowTimes=" + maxShowTimes + "}";
    }
}
