/*
 * Keeps one process-wide set of analytics settings, five String arrays and one String, each
 * written by its own setter on the shared instance.
 */
package com.drateno.android.dmp;

/**
 * Holds the analytics settings given through the facade (GameAnalytics lists, AppsFlyer user id).
 */
public class Yodo1AnalyticsBuilder {

    private static Yodo1AnalyticsBuilder instance;

    private String[] gaResourceCurrencies;
    private String[] gaResourceItemTypes;
    private String[] gaCustomDimensions01;
    private String[] gaCustomDimensions02;
    private String[] gaCustomDimensions03;
    private String appsflyerCustomUserID;

    private Yodo1AnalyticsBuilder() {
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads calling first at
     * the same time still share one instance.
     */
    public static synchronized Yodo1AnalyticsBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsBuilder();
        }
        return instance;
    }

    /**
     * The setters store the reference as given, null included, so later changes the caller makes
     * to the same array show through here.
     */
    public void setGaResourceCurrencies(String[] gaResourceCurrencies) {
        this.gaResourceCurrencies = gaResourceCurrencies;
    }

    public void setGaResourceItemTypes(String[] gaResourceItemTypes) {
        this.gaResourceItemTypes = gaResourceItemTypes;
    }

    public void setGaCustomDimensions01(String[] gaCustomDimensions01) {
        this.gaCustomDimensions01 = gaCustomDimensions01;
    }

    public void setGaCustomDimensions02(String[] gaCustomDimensions02) {
        this.gaCustomDimensions02 = gaCustomDimensions02;
    }

    public void setGaCustomDimensions03(String[] gaCustomDimensions03) {
        this.gaCustomDimensions03 = gaCustomDimensions03;
    }

    public void setAppsflyerCustomUserID(String appsflyerCustomUserID) {
        this.appsflyerCustomUserID = appsflyerCustomUserID;
    }
}
