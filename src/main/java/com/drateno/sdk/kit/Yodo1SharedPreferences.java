/*
 * Reads and writes the app-private preference file sp_yodo1games through one static
 * SharedPreferences and one shared Editor, both created lazily by init on the first call. Every
 * getter returns a fixed default when the key is absent. Writes made from the main thread are
 * queued on a single background thread and run in submission order, while writes from other
 * threads run on the calling thread. Each write ends with apply, and the optional callback runs
 * after apply on whichever thread did the write.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class Yodo1SharedPreferences {

    /**
     * Runs writes made from the main thread, one at a time in the order they were made.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set together with editor by init; a null in either makes init rebuild both.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * Missing keys give false here; getFloat, getInt and getLong give 0 and getString gives null.
     */
    public static boolean getBoolean(Context context, String key) {
        init(context);
        return preferences.getBoolean(key, false);
    }

    public static float getFloat(Context context, String key) {
        init(context);
        return preferences.getFloat(key, 0);
    }

    public static int getInt(Context context, String key) {
        init(context);
        return preferences.getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        init(context);
        return preferences.getLong(key, 0);
    }

    public static String getString(Context context, String key) {
        init(context);
        return preferences.getString(key, null);
    }

    public static void init(Context context) {
        if (preferences == null || editor == null) {
            Log.i("Yodo1SharedPreferences", "初始化 " + System.currentTimeMillis());
            preferences = context.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.apply();
        }
    }

    public static void put(Context context, final String key, final float value) {
        init(context);
        // Compares the calling thread's Looper with the main one to decide whether to hand the
        // write to the executor; a thread without a Looper gets null and takes the direct path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // Runs later on the executor thread, so a getter called right after put on the
                    // main thread may still see the old value.
                    editor.putFloat(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putFloat(key, value);
            editor.apply();
        }
    }

    public static void put(Context context, final String key, final int value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    editor.putInt(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putInt(key, value);
            editor.apply();
        }

    }

    public static void put(Context context, final String key, final long value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    editor.putLong(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putLong(key, value);
            editor.apply();
        }

    }

    public static void put(Context context, final String key, final String value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    editor.putString(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static void put(Context context, final String key, final String value, final Yodo1SharedPreferencesCallback listener) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putString(key, value);
                    editor.apply();
                    if (listener != null) {
                        // Called on the executor thread, not the main thread, so UI work inside
                        // ready needs its own hand-off.
                        listener.ready();
                    }
                }
            });
        } else {
            editor.putString(key, value);
            editor.apply();
            // Here the callback runs synchronously on the caller's thread before put returns.
            if (listener != null) {
                listener.ready();
            }
        }
    }

    public static void put(Context context, final String key, final boolean value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putBoolean(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void put(Context context, final HashMap<String, String> values) {
        // A null or empty map returns before init, so the preferences are not created by this
        // call.
        if (values == null || values.size() == 0) {
            return;
        }
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The map is read when the task runs, not when put is called, so changes the
                    // caller makes to it in between are written too.
                    Set<String> keys = values.keySet();
                    for (String key : keys) {
                        editor.putString(key, values.get(key));
                    }
                    editor.apply();
                }
            });
        } else {
            Set<String> keys = values.keySet();
            for (String key : keys) {
                editor.putString(key, values.get(key));
            }
            editor.apply();
        }

    }

    public static void put(Context context, final HashMap<String, String> values, final Yodo1SharedPreferencesCallback listener) {
        // A null or empty map returns at once, so the listener is never called in that case.
        if (values == null || values.size() == 0) {
            return;
        }
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Set<String> keys = values.keySet();
                    for (String key : keys) {
                        editor.putString(key, values.get(key));
                    }
                    editor.apply();
                    if (listener != null) {
                        listener.ready();
                    }
                }
            });
        } else {
            Set<String> keys = values.keySet();
            for (String key : keys) {
                editor.putString(key, values.get(key));
            }
            editor.apply();
            if (listener != null) {
                listener.ready();
            }
        }

    }

    /**
     * Signals that a write has been applied; ready takes no arguments and reports no failure.
     */
    public interface Yodo1SharedPreferencesCallback {
        void ready();
    }
}
