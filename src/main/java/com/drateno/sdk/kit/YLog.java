/*
 * The two switches are static, so one setting holds for the whole process.
 */
package com.drateno.sdk.kit;

import android.util.Log;

/**
 * The SDK's log: one tag over android.util.Log. Debug, verbose and info lines are written only once
 * setOnLog(true) has been called; warnings and errors always.
 */
public class YLog {

    private static final String TAG = "drateno";
    /**
     * Only stored and read back through isOnDebug; no log line below depends on it.
     */
    private static boolean debugMode = false;
    private static boolean onLog = false;

    public static String getTAG() {
        return TAG;
    }

    public static boolean isOnDebug() {
        return debugMode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setOnLog(boolean on) {
        onLog = on;
    }

    public static void v(String msg) {
        if (onLog) {
            // String.valueOf passes a null msg on as "null" rather than as null.
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void v(String prefix, String msg) {
        // prefix and msg are joined before the onLog check, so the joining happens even when
        // logging is off; a null part becomes "null".
        v(prefix + msg);
    }

    public static void d(String msg) {
        if (onLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String prefix, String msg) {
        d(prefix + msg);
    }

    public static void d(String msg, Throwable tr) {
        if (onLog) {
            Log.d(TAG, String.valueOf(msg), tr);
        }
    }

    public static void i(String msg) {
        if (onLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String prefix, String msg) {
        i(prefix + msg);
    }

    public static void i(String msg, Throwable tr) {
        if (onLog) {
            Log.i(TAG, String.valueOf(msg), tr);
        }
    }

    public static void w(String msg) {
        // No onLog check here, so warnings are written even before setOnLog(true).
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
