// Stand-in for the NoHttp HTTP library (not served): its log, off until setDebug(true).
package com.drateno.nohttp;

import android.util.Log;

public class Logger {

    private static String tag = "NoHttp";
    private static boolean debug;

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void i(Throwable e, String msg) {
        if (debug) {
            Log.i(tag, msg, e);
        }
    }
}
