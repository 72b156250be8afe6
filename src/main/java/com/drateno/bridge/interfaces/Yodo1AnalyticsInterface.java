/*
 * Declares the calls a game makes through this bridge: custom events with one or two string parts,
 * recharge request, success and fail reports sharing one order-and-amount signature, purchase
 * validation, keyed parameter lookups, login, invite links and an AppsFlyer event.
 */
package com.drateno.bridge.interfaces;

public interface Yodo1AnalyticsInterface {
    void onCustomEvent(String eventPrefix);

    void onCustomEvent(String eventPrefix, String eventSuffix);

    void onRechargeRequest(String orderID, String iapID,
                           double currencyAmount, String currencyType, double virtualCurrencyAmount);

    void onRechargeSuccess(String orderID, String iapID,
                           double currencyAmount, String currencyType, double virtualCurrencyAmount);

    void onRechargeFail(String orderID, String iapID,
                        double currencyAmount, String currencyType, double virtualCurrencyAmount);

    void validateInAppPurchase(String signature, String purchaseData,
                               String productID, String price, String currency);

    /**
     * Both lookups take the fallback value as their second argument, so every caller must supply a
     * default.
     */
    boolean getBoolParams(String key, boolean defaultVal);

    String getStringParams(String key, String defaultVal);

    void login(String userId);

    void generateInviteUrlWithLinkGenerator(String subject, String info, String inviteId);
    void logInviteAppsFlyerWithEventData(String AfData, String senderId, String inviteId);

    void onCustomEventAppsflyer(String eventName, String eventValue);
}
