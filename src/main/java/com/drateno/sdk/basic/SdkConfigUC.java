/*
 * Holds the UC channel's config key names and the static values BasicAdapterUC fills in during
 * onCreate.
 */
package com.drateno.sdk.basic;

public class SdkConfigUC {
    public final static String CHANNEL_CODE = "UC";

    public final static String UC_GAMEID = "uc_offline_gameid";

    public final static String TAG = "ChannelAdapterUC";

    public static String CONFIG_KEY_UC_USE_CARRIERS = "uc_use_carriers";
    public static boolean USE_CARRIERS = false;
    public static String gameid = "";


}
