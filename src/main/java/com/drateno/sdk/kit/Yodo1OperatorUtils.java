/*
 * Reads carrier, identifier and connection-type details through TelephonyManager and
 * ConnectivityManager. Before each guarded call it checks READ_PHONE_STATE or ACCESS_NETWORK_STATE
 * through Yodo1PermissonUtils. Several methods assign the shared static telephonyManager before
 * use, and getNetWorkType reads it after isNetwork3G has set it. getNetworkType converts the
 * string from getNetWorkType into a numeric code, and getOperatorType maps IMSI prefixes to the
 * CHANNEL_ID constants.
 */
package com.drateno.sdk.kit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

@Deprecated
public class Yodo1OperatorUtils {
    /**
     * getOperatorType returns these values: 0 for default, 1 for cmcc, 2 for telecom and 4 for
     * unicom.
     */
    public static final int CHANNEL_ID_default = 0;
    public static final int CHANNEL_ID_cmcc = 1;
    public static final int CHANNEL_ID_telecom = 2;
    public static final int CHANNEL_ID_unicom = 4;
    /**
     * Overwritten by each method that fetches the telephony service. getNetWorkType reads the
     * value that isNetwork3G stored.
     */
    private static TelephonyManager telephonyManager = null;
    /**
     * Keeps the last IMSI that getProvidersName read. When the permission is missing on a later
     * call, the earlier value is reused.
     */
    private static String subscriberId = "";

    /**
     * Returns true for the UMTS, EVDO, HSPA-family, EHRPD and LTE types. It returns false for the
     * others listed and for any type not listed, including NR. It also stores the manager in the
     * static field as a side effect.
     */
    private static boolean isNetwork3G(Context context) {
        boolean is3G = false;
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            switch(telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    is3G = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    is3G = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    is3G = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    is3G = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    is3G = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    is3G = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    is3G = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    is3G = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    is3G = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    is3G = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    is3G = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    is3G = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    is3G = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    is3G = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    is3G = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    is3G = true;
                    break;
                default:
                    return false;
            }
        }

        return is3G;
    }

    public static String getHostIp() {
        try {
            // Returns the first non-loopback address in enumeration order, which may be IPv6. It
            // returns null when there is none or when any exception is thrown.
            Enumeration en = NetworkInterface.getNetworkInterfaces();

            while(en.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface)en.nextElement();
                Enumeration inet = nif.getInetAddresses();

                while(inet.hasMoreElements()) {
                    InetAddress ip = (InetAddress)inet.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    @SuppressLint({"MissingPermission"})
    public static String getIMEI(Context context) {
        String imei = "";
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && Yodo1PermissonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                imei = telephonyManager.getDeviceId();
                // Null, empty, "0" and fifteen zeros all count as no IMEI and give "". A missing
                // service or permission also leaves "".
                if (TextUtils.isEmpty(imei) || "0".equals(imei) || "000000000000000".equals(imei)) {
                    imei = "";
                }
                YLog.d("Android Q 适配无法获取IMEI");
            } catch (Exception e) {
                imei = "";
            }
        }

        return imei;
    }

    @SuppressLint({"MissingPermission"})
    public static String getIMSI(Context context) {
        String imsi = null;
        // Unlike getIMEI, a missing telephony service or permission returns null here, not "".
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && Yodo1PermissonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                imsi = telephonyManager.getSubscriberId();
                if (TextUtils.isEmpty(imsi) || "0".equals(imsi) || "000000000000000".equals(imsi)) {
                    imsi = "";
                }
                YLog.d("Android Q 适配无法获取IMSI");
            } catch (Exception e) {
                imsi = "";
            }
        }

        return imsi;
    }

    public static String getNetWorkType(Context context) {
        String netWorkType = "";
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = null;
        // Without the network-state permission, activeInfo stays null and the result is
        // NETWORKTYPE_INVALID.
        if (connectivity != null && Yodo1PermissonUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            activeInfo = connectivity.getActiveNetworkInfo();
        }

        if (activeInfo != null && activeInfo.isConnected()) {
            String type = activeInfo.getTypeName();
            if ("WIFI".equalsIgnoreCase(type)) {
                netWorkType = "wifi";
            } else if ("MOBILE".equalsIgnoreCase(type)) {
                // A system default proxy marks the mobile link as "wap" before its speed is
                // checked.
                String proxyHost = Proxy.getDefaultHost();
                if (!TextUtils.isEmpty(proxyHost)) {
                    netWorkType = "wap";
                } else if (isNetwork3G(context)) {
                    // isNetwork3G has just set telephonyManager and returns true for LTE, so LTE
                    // becomes "4g" and the other listed types "3g".
                    netWorkType = telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE ? "4g" : "3g";
                } else {
                    // Reached only when isNetwork3G is false, so NR yields "5g" and every other
                    // type "2g".
                    netWorkType = telephonyManager != null && telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR ? "5g" : "2g";
                }
            } else {
                netWorkType = "";
            }
        } else {
            // Any state other than connected, including a missing manager, returns this marker
            // rather than "".
            netWorkType = "NETWORKTYPE_INVALID";
        }

        return netWorkType;
    }

    public static int getNetworkType(Context context) {
        int networkType = 0;
        String strNetWorkType = getNetWorkType(context);
        // "wifi" maps to 100 and each generation to its number; for example, "4g" gives 4. "wap",
        // "" and NETWORKTYPE_INVALID fall through to 0.
        switch(strNetWorkType) {
            case "wifi":
                networkType = 100;
                break;
            case "3g":
                networkType = 3;
                break;
            case "2g":
                networkType = 2;
                break;
            case "4g":
                networkType = 4;
                break;
            case "5g":
                networkType = 5;
                break;
            default:
                break;
        }

        return networkType;
    }

    @SuppressLint({"MissingPermission"})
    public static int getOperatorType(Context context) {
        // Large screens count as tablets and return CHANNEL_ID_default without reading the IMSI.
        if (isTablet(context)) {
            return CHANNEL_ID_default;
        } else {
            int operatorType = CHANNEL_ID_default;
            TelephonyManager telMg = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = null;
            if (telMg != null && Yodo1PermissonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                imsi = telMg.getSubscriberId();
            }

            // Matches the IMSI against five-character prefixes; for example, an IMSI starting
            // "46006" gives CHANNEL_ID_unicom. Unknown prefixes keep CHANNEL_ID_default.
            if (imsi != null && imsi.length() >= 1 && telMg.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                if (!imsi.startsWith("46000") && !imsi.startsWith("46002") && !imsi.startsWith("46007") && !imsi.startsWith("46020")) {
                    if (!imsi.startsWith("46001") && !imsi.startsWith("46006")) {
                        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                            operatorType = CHANNEL_ID_telecom;
                        }
                    } else {
                        operatorType = CHANNEL_ID_unicom;
                    }
                } else {
                    operatorType = CHANNEL_ID_cmcc;
                }
            } else {
                operatorType = CHANNEL_ID_default;
            }

            return operatorType;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static String getProvidersName(Context context) {
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && Yodo1PermissonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            subscriberId = telephonyManager.getSubscriberId();
        }

        Log.i("Yodo1OperatorUtils", "IMSI == " + subscriberId);
        // Returns the first five characters of the cached IMSI. It returns null when there is none
        // or when the SIM is absent.
        if (subscriberId != null && subscriberId.length() >= 1 && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            return subscriberId.substring(0, 5);
        } else {
            return null;
        }
    }

    public static boolean isTablet(Context context) {
        // Screen size bits of LARGE or above count as a tablet, so SIZE_NORMAL returns false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
