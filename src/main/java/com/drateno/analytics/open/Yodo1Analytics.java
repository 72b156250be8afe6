/*
 * Exposes static analytics entry points that log each call through YLog and forward it to the
 * shared AnalyticsHelper singleton; a few deprecated calls write straight into the
 * Yodo1AnalyticsBuilder singleton instead. One Yodo1Privacy object lives as long as the class
 * does. Each privacy setter changes it and hands it to the helper again, and initSDK hands it over
 * before helper.init so initialisation sees any flags already set. Most forwarding calls catch the
 * helper's AnalyticsException and only print it, so a failed event never reaches the caller. The
 * custom-event methods turn the caller's map into string values before forwarding.
 */
package com.drateno.analytics.open;

import android.content.Context;

import com.drateno.analytics.entity.Yodo1GASetting;
import com.drateno.analytics.exception.AnalyticsException;
import com.drateno.analytics.helper.AnalyticsHelper;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1Analytics {
    /**
     * Fetched once when the class loads, and every method below uses this same instance.
     */
    private static AnalyticsHelper helper = AnalyticsHelper.getInstance();

    /*
     * init
     */

    private static Yodo1Privacy privacy = new Yodo1Privacy();

    /**
     * appKey is not used here; only the context reaches the helper. Privacy is set first so that
     * init can read the consent flags the app chose before this call.
     */
    public static void initSDK(Context context, String appKey) {
        helper.setPrivacy(privacy);
        helper.init(context);
    }

    /*
     * Privacy
     */
    public static void setTagForUnderAgeOfConsent(boolean under) {
        // The object is sent again after each change, so the helper receives the update whether or
        // not initSDK has already run.
        privacy.setAgeRestrictedUser(under);
        helper.setPrivacy(privacy);
    }

    public static void setUserConsent(boolean canCollect) {
        privacy.setHasUserConsent(canCollect);
        helper.setPrivacy(privacy);
    }

    public static void setDoNotSell(boolean doNotSell) {
        privacy.setDoNotSell(doNotSell);
        helper.setPrivacy(privacy);
    }

    /*
     * account
     */

    public static void setAccount(Yodo1DMPAccount account) {
        YLog.d("The setAccount method is called ...");
        // The account calls catch every Exception, not only AnalyticsException, so any failure
        // inside the helper is printed and swallowed.
        try {
            helper.setAccount(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void login(Yodo1DMPAccount account) {
        YLog.d("The login method is called ...");
        try {
            helper.login(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void logout() {
        YLog.d("The logout method is called ...");
        try {
            helper.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Role
     */

    public static void setPlayerLevel(int level) {
        YLog.d("The setPlayerLevel method is called ... level: " + level);
        try {
            // Only AnalyticsException is caught here and in the item, charge, mission and reward
            // calls below, so unchecked exceptions from the helper propagate to the caller.
            helper.setPlayerLevel(level);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }


    public static void createRole(String rolename) {
        YLog.d("The createRole method is called ... roleName: " + rolename);
        try {
            helper.createRole(rolename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Item
     */

    public static void onPurchase(String item, int itemNumber, double priceInGem) {
        YLog.d("The onPurchase method is called ... itemId: " + item + ", buyNum: " + itemNumber + ", gamecoin: " + priceInGem);
        try {
            helper.onPurchase(item, itemNumber, priceInGem);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    public static void onUseItem(String item, int itemNumber, double priceInGem) {
        YLog.d("The onUseItem method is called ... itemId: " + item + ", useNum: " + itemNumber + ", gamecoin: " + priceInGem);
        try {
            helper.onUseItem(item, itemNumber, priceInGem);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    /*
     * Item to cash
     */

    public static void onChargeRequest(String orderId, String item, double currencyAmount, String currencyType, double virtualCurrencyAmount, int paymentType) {
        // Only orderId and item are logged. The amounts, currency and payment type go to the
        // helper without being logged.
        YLog.d("The onChargeRequest method is called ... orderId: " + orderId + ", itemId: " + item);
        try {
            helper.onChargeRequest(orderId, item, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }


    public static void onChargeSuccess(String orderId) {
        YLog.d("The onChargeSuccess method is called ... orderId: " + orderId);
        try {
            helper.onChargeSuccess(orderId);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    public static void onChargeFail(String orderId) {
        YLog.d("The onChargeFail method is called ... orderId: " + orderId);
        try {
            helper.onChargeFail(orderId);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    public static void onValidateInAppPurchase(String productID, String transactionID, String receipt, String signature, String currency) {
        YLog.d("The onValidateInAppPurchase method is called ... publicKey: " + productID + ", signature: " + transactionID
                + ", purchaseData: " + receipt + ", currency: " + currency);
        try {
            // The helper takes one more argument than this method receives, and null is passed for
            // it.
            helper.validateInAppPurchase(productID, transactionID, receipt, signature, currency, null);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    /*
     * Task
     */
    public static void onMissionBegion(String mission) {
        YLog.d("The onMissionBegion method is called ... missionId: " + mission);
        try {
            helper.onMissionBegin(mission);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    public static void onMissionCompleted(String mission) {
        YLog.d("The onMissionCompleted method is called ... missionId: " + mission);
        try {
            helper.onMissionCompleted(mission);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    public static void onMissionFailed(String mission, String reason) {
        YLog.d("The onMissionFailed method is called ... missionId: " + mission + ", cause: " + reason);
        try {
            helper.onMissionFailed(mission, reason);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    /*
     * Cash in game
     */

    public static void onReward(double amount, int ruleId, String reason) {
        YLog.d("The onReward method is called ... gamecoin: " + amount + ", trigger: " + ruleId + ", reason: " + reason);
        try {
            helper.onReward(amount, ruleId, reason);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }


    /*
     * Custom Event
     */

    public static void onCustomEvent(String eventName, Map<String, Object> values) {
        YLog.d("The onCustomEvent method is called ...");
        // A null or empty map sends null to the helper instead of an empty map.
        if (values != null && !values.isEmpty()) {
            Map<String, Object> properties = new HashMap<>();
            try {
                // The round trip through JSONObject and getString, which in Android's org.json
                // coerces values to text, sends every property as a String. For example, {"level":
                // 5, "mode": "hard"} arrives as {"level": "5", "mode": "hard"}.
                JSONObject eventValuesJSONObject = new JSONObject(values);
                Iterator<String> eventValuesIter = eventValuesJSONObject.keys();
                while (eventValuesIter.hasNext()) {
                    String key = eventValuesIter.next();
                    properties.put(key, eventValuesJSONObject.getString(key));
                }

                helper.onCustomEvent(eventName, properties);
            } catch (JSONException e) {
                // A JSONException during conversion drops the event entirely, and nothing is
                // forwarded.
                e.printStackTrace();
            } catch (AnalyticsException e) {
                e.printStackTrace();
            }
        } else {
            try {
                helper.onCustomEvent(eventName, null);
            } catch (AnalyticsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same conversion and null handling as onCustomEvent, but forwards to the helper's
     * Swrve event method.
     */
    public static void onCustomEventSwrve(String eventName, Map<String, Object> values) {
        YLog.d("The onCustomEventSwrve method is called ...");
        if (values != null && !values.isEmpty()) {
            Map<String, Object> properties = new HashMap<>();
            try {
                JSONObject eventValuesJSONObject = new JSONObject(values);
                Iterator<String> eventValuesIter = eventValuesJSONObject.keys();
                while (eventValuesIter.hasNext()) {
                    String key = eventValuesIter.next();
                    properties.put(key, eventValuesJSONObject.getString(key));
                }

                helper.onCustomEventSwrve(eventName, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (AnalyticsException e) {
                e.printStackTrace();
            }
        } else {
            try {
                helper.onCustomEventSwrve(eventName, null);
            } catch (AnalyticsException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses the same conversion and null handling as onCustomEvent, but forwards to the helper's
     * Appsflyer event method.
     */
    public static void onCustomEventAppsflyer(String eventName, Map<String, Object> values) {
        YLog.d("The onCustomEventAppsflyer method is called ...");
        if (values != null && !values.isEmpty()) {
            Map<String, Object> properties = new HashMap<>();
            try {
                JSONObject eventValuesJSONObject = new JSONObject(values);
                Iterator<String> eventValuesIter = eventValuesJSONObject.keys();
                while (eventValuesIter.hasNext()) {
                    String key = eventValuesIter.next();
                    properties.put(key, eventValuesJSONObject.getString(key));
                }

                helper.onCustomEventAppsflyer(eventName, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (AnalyticsException e) {
                e.printStackTrace();
            }
        } else {
            try {
                helper.onCustomEventAppsflyer(eventName, null);
            } catch (AnalyticsException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * UserUpdate
     */

    public static void onUserUpdateSwrve(Map<String, Object> values) {
        YLog.d("The onUserUpdateSwrve method is called ...");
        // Unlike the event methods, there is no else branch, so a null or empty map sends nothing
        // to the helper at all.
        if (values != null && !values.isEmpty()) {
            Map<String, Object> properties = new HashMap<String, Object>();
            try {
                JSONObject eventValuesJSONObject = new JSONObject(values);
                Iterator<String> eventValuesIter = eventValuesJSONObject.keys();

                while (eventValuesIter.hasNext()) {
                    String key = eventValuesIter.next();
                    properties.put(key, eventValuesJSONObject.getString(key));
                }
                helper.onUserUpdateSwrve(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (AnalyticsException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Custom Dimension
     */

    @Deprecated
    public static void setCustomDimension01(String dimension) {
        YLog.d("The setCustomDimension01 method is called ... dimension: " + dimension);
        // There is no try here: anything the helper throws reaches the caller, as in the other
        // deprecated setters below.
        helper.setCustomDimension01(dimension);
    }


    @Deprecated
    public static void setCustomDimension02(String dimension) {
        YLog.d("The setCustomDimension02 method is called ... dimension: " + dimension);
        helper.setCustomDimension02(dimension);
    }


    @Deprecated
    public static void setCustomDimension03(String dimension) {
        YLog.d("The setCustomDimension03 method is called ... dimension: " + dimension);
        helper.setCustomDimension03(dimension);
    }

    @Deprecated
    public static void gaCustomDimensions(Yodo1GASetting ga) {
        YLog.d("The gaCustomDimensions method is called ...");
        // Values are copied field by field into the builder singleton, bypassing the helper. A
        // null setting only logs an error and changes nothing.
        if (ga != null) {
            Yodo1AnalyticsBuilder.getInstance().setGaResourceCurrencies(ga.getGaResourceCurrencies());
            Yodo1AnalyticsBuilder.getInstance().setGaResourceItemTypes(ga.getGaResourceItemTypes());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions01(ga.getGaCustomDimensions01());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions02(ga.getGaCustomDimensions02());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions03(ga.getGaCustomDimensions03());
        } else {
            YLog.e("Yodo1GASetting为空，GA赋值失败");
        }
    }

    public static void bindAppsflyerCustomUserIdToSwrve(String appsflyerCustomUserId) {
        YLog.d("The bindAppsflyerCustomUserIdToSwrve method is called ... userID: " + appsflyerCustomUserId);
        // Stores the ID on the builder singleton; nothing is sent to the helper here.
        Yodo1AnalyticsBuilder.getInstance().setAppsflyerCustomUserID(appsflyerCustomUserId);
    }

    /*
     * old
     */

    @Deprecated
    public static void onRegisterSuperProperty(Context context, String key, Object value) {
        YLog.d("The onRegisterSuperProperty method is called ... propertyName: " + key);
        // The legacy calls below pass the caller's Context straight through to the helper and have
        // no exception handling.
        helper.onRegisterSuperProperty(context, key, value);
    }


    @Deprecated
    public static void onUnregisterSuperProperty(Context context, String key) {
        YLog.d("The onUnregisterSuperProperty method is called ... propertyName: " + key);
        helper.onUnregisterSuperProperty(context, key);
    }


    @Deprecated
    public static void onClearSuperProperties(Context context) {
        YLog.d("The onClearSuperProperties method is called ...");
        helper.onClearSuperProperties(context);
    }


    @Deprecated
    public static String onGetSuperProperty(Context context, String key) {
        YLog.d("The onGetSuperProperty method is called ... propertyName: " + key);
        return helper.onGetSuperProperty(context, key);
    }


    @Deprecated
    public static String onGetSuperPropertys(Context context) {
        YLog.d("The onGetSuperPropertys method is called ...");
        return helper.onGetSuperPropertys(context);
    }


    @Deprecated
    public static void onTrack(Context context, String event) {
        YLog.d("The onTrack method is called ... eventName: " + event);
        helper.onTrack(context, event);
    }


    @Deprecated
    public static void submitTrack(Context context, String event) {
        YLog.d("The submitTrack method is called ... eventName: " + event);
        helper.submitTrack(context, event);
    }

    @Deprecated
    public static void saveTrack(String event, String key, Object value) {
        YLog.d("The saveTrack method is called ... eventName: " + event + ", propertyName: " + key);
        // Unlike the other legacy calls, this one passes no Context; only the event name, property
        // name and value go to the helper.
        helper.saveTrack(event, key, value);
    }
}
