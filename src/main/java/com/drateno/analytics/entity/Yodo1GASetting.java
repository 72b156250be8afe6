/*
 * Read-only holder of five String-array GameAnalytics settings; each getter hands out the stored
 * array itself, so a change one caller makes to its elements is seen by every later caller.
 */
package com.drateno.analytics.entity;

/**
 * GameAnalytics settings read by Yodo1Analytics.gaCustomDimensions.
 */
public class Yodo1GASetting {

    private String[] gaResourceCurrencies;
    private String[] gaResourceItemTypes;
    private String[] gaCustomDimensions01;
    private String[] gaCustomDimensions02;
    private String[] gaCustomDimensions03;

    public String[] getGaResourceCurrencies() {
        return gaResourceCurrencies;
    }

    public String[] getGaResourceItemTypes() {
        return gaResourceItemTypes;
    }

    public String[] getGaCustomDimensions01() {
        return gaCustomDimensions01;
    }

    public String[] getGaCustomDimensions02() {
        return gaCustomDimensions02;
    }

    public String[] getGaCustomDimensions03() {
        return gaCustomDimensions03;
    }
}
