/*
 * Answers network and carrier questions for the SDK from ConnectivityManager and TelephonyManager.
 * On API 24 and later, isWifiConnected, isMobileConnected and isNetworkConnected read three static
 * flags that are updated by the default-network callback registered in init. Those answers
 * therefore stay false until init has run and the callback has fired. Older releases query the
 * manager on each call. The operator helpers read an operator code, map fixed code lists to a
 * label or number, and return a "none" value when the SIM is not ready.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

@Deprecated
public class Yodo1NetWorkUtils {
    /**
     * These flags are written only by the callback that init registers, and stay false until it
     * first reports a network.
     */
    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;
    private static boolean networkConnected = false;

    /**
     * Returns 0 for no active network or for types other than wifi and mobile, and 1 for wifi. For
     * mobile it returns 2 only for UMTS while not roaming, and 3 otherwise; for example, HSPA on
     * the home network gives 3.
     */
    public static int getAPNType(Context context) {
        int netType = 0;
        ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (conMan != null) {
            info = conMan.getActiveNetworkInfo();
        }

        if (info == null) {
            return netType;
        } else {
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = info.getSubtype();
                TelephonyManager mTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing telephony service returns 0, the same value as having no network.
                if (mTelephony == null) {
                    return netType;
                }

                boolean isMobile = nSubType == TelephonyManager.NETWORK_TYPE_UMTS && !mTelephony.isNetworkRoaming();
                netType = isMobile ? 2 : 3;
            }

            return netType;
        }
    }

    public static String getCellularOperatorType(Context context) {
        if (isSimReady(context)) {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a ready SIM, getSimOperator is not consulted.
            String operator = telephonyManager.getSimOperator();
            // Codes in the first list map to CMCC, the second to CUCC and the third to CTCC. Any
            // other code, including null, maps to Other.
            if (!"46007".equals(operator) && !"46000".equals(operator) && !"46002".equals(operator) && !"46004".equals(operator)) {
                if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                    return "CUCC";
                }

                return "46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator) ? "CTCC" : "Other";
            }

            return "CMCC";
        } else {
            return "None";
        }
    }

    public static int getConnectedType(Context context) {
        // -1 means there is no context, no manager or no available active network. Otherwise the
        // result is a ConnectivityManager TYPE_* value, such as TYPE_WIFI.
        int netType = -1;
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = null;
            if (mConnectivityManager != null) {
                mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            }

            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                netType = mNetworkInfo.getType();
            }
        }

        return netType;
    }

    public static int getSubscriptionOperatorType(Context context) {
        if (!isSimReady(context)) {
            return -1;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // This reads the registered network operator rather than the SIM operator. It returns
            // 1, 2 or 3 for the same three code lists, 0 for any other code, and -1 when the SIM
            // is not ready.
            String operator = telephonyManager.getNetworkOperator();
            if (!"46007".equals(operator) && !"46000".equals(operator) && !"46002".equals(operator) && !"46004".equals(operator)) {
                if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                    return 2;
                }

                if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                    return 3;
                }
            } else {
                return 1;
            }

            return 0;
        }
    }

    public static boolean isMobileConnected(Context context) {
        boolean connected = false;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Reads the cached flag, which is false until init's callback reports a cellular
                // transport.
                connected = mobileConnected;
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager)context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo returns null when the mobile type is not supported. The resulting
                // exception is caught, and the answer stays false.
                connected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isAvailable();
            }
        } catch (Exception e) {
            YLog.d("isWifiConnected", e);
        }

        return connected;
    }

    public static boolean isMobileDataEnabled(Context context) {
        boolean isMobileDataEnable = false;

        try {
            // Calls a hidden ConnectivityManager method through reflection. Any failure, including
            // the method being absent, yields false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isMobileDataEnable = (Boolean)method.invoke((ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Exception e) {
            YLog.d("Check mobile data encountered exception");
        }

        return isMobileDataEnable;
    }

    public static boolean isNetAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                // On API 24 and later this asks the active network's capabilities directly instead
                // of using the cached flags, so it works without init.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network == null) {
                        return false;
                    }

                    NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                    if (nc == null) {
                        return false;
                    }

                    // Only wifi and cellular transports count, so an active network with neither
                    // transport returns false.
                    return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                } else {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo == null) {
                        return false;
                    } else {
                        // Before API 24 the same rule applies by type: only TYPE_WIFI or
                        // TYPE_MOBILE counts as available.
                        return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
                    }
                }
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connected = networkConnected;
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager)context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network, getActiveNetworkInfo returns null. The resulting
                // exception is caught, and false is returned.
                connected = connectivityManager.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {
            YLog.d("isNetworkConnected", e);
        }

        return connected;
    }

    /**
     * On API 24 and later this returns the wifi transport flag from the last capabilities
     * callback, and false before init and after onLost.
     */
    public static boolean isWifiConnected(Context context) {
        boolean connected = false;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connected = wifiConnected;
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager)context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo returns null when the wifi type is not supported. The exception
                // is caught, leaving false.
                connected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
            }
        } catch (Exception e) {
            YLog.d("isWifiConnected", e);
        }

        return connected;
    }

    private static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked and unknown states all read as not ready.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Does nothing before API 24. Each call registers a new callback, and this class keeps no
     * reference that could unregister it.
     */
    public static void init(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Sets only the general flag. The transport flags wait for
                    // onCapabilitiesChanged.
                    Yodo1NetWorkUtils.networkConnected = true;
                }

                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    // Requires the VALIDATED capability rather than mere availability, so a
                    // network that has not passed validation reads as not connected.
                    Yodo1NetWorkUtils.networkConnected = networkCapabilities
                            .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    Yodo1NetWorkUtils.wifiConnected = networkCapabilities
                            .hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    Yodo1NetWorkUtils.mobileConnected = networkCapabilities
                            .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }

                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                }

                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                }

                // Clears all three flags. They are set again when the next default network reports
                // its capabilities.
                public void onLost(Network network) {
                    super.onLost(network);
                    Yodo1NetWorkUtils.networkConnected = false;
                    Yodo1NetWorkUtils.wifiConnected = false;
                    Yodo1NetWorkUtils.mobileConnected = false;
                }

                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }

    }
}
