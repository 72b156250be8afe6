/*
 * Wraps a single private SharedPreferences file named sp_yodo1games behind static getters and
 * typed put overloads that share one Editor. Every method calls init first, so no separate setup
 * call is needed, but the first Context passed decides which file is opened. Getters read directly
 * and return fixed defaults for missing keys. Puts made on the main thread run later on a single
 * background thread, while puts from any other thread run at once on the caller's thread.
 */
package com.drateno.sdk.kit.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SharedPreferences 的封装，主线程上的写入放到线程池中执行。
 */
public class YSharedPreferences {

    private static SharedPreferences preferences = null;

    /**
     * Reused by every put; each apply commits all changes queued on it so far.
     */
    private static SharedPreferences.Editor editor = null;

    /**
     * One worker thread runs queued writes one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Opens the file and editor only while either is still null, so Contexts passed later are
     * ignored.
     */
    public static void init(Context context) {
        if (preferences == null || editor == null) {
            Log.i("Yodo1SharedPreferences", "初始化 " + System.currentTimeMillis());
            preferences = context.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.apply();
        }
    }

    public static boolean getBoolean(Context context, String key) {
        init(context);
        // Missing keys give false here, 0 for the numeric getters and null for strings; a key
        // stored with another type makes SharedPreferences throw ClassCastException.
        return preferences.getBoolean(key,false);
    }

    public static float getFloat(Context context, String key) {
        init(context);
        return preferences.getFloat(key,0.0f);
    }

    public static int getInt(Context context, String key) {
        init(context);
        return preferences.getInt(key,0);
    }

    public static long getLong(Context context, String key) {
        init(context);
        return preferences.getLong(key,0L);
    }

    public static String getString(Context context, String key) {
        init(context);
        return preferences.getString(key,null);
    }

    public static void put(Context context, final String key, final float value) {
        init(context);
        // On the main thread the write is queued on the single writer, so writes land in the order
        // they were made. A read right after put may still see the old value.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putFloat(key,value);
                    editor.apply();
                }
            });
        } else {
            editor.putFloat(key,value);
            editor.apply();
        }
    }

    public static void put(Context context, final String key, final int value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putInt(key,value);
                    editor.apply();
                }
            });
        } else {
            editor.putInt(key,value);
            editor.apply();
        }
    }

    public static void put(Context context, final String key, final long value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putLong(key,value);
                    editor.apply();
                }
            });
        } else {
            editor.putLong(key,value);
            editor.apply();
        }
    }

    public static void put(Context context, final String key, final String value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putString(key,value);
                    editor.apply();
                }
            });
        } else {
            editor.putString(key,value);
            editor.apply();
        }
    }

    /**
     * The listener runs right after apply on the thread that did the write, which is the
     * background worker when called from the main thread. apply updates memory at once and writes
     * to disk asynchronously, so ready means the value can be read back, not that it is on disk.
     */
    public static void put(Context context, final String key, final String value, final Yodo1SharedPreferencesCallback listener) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putString(key, value);
                    editor.apply();
                    if (listener != null) {
                        listener.ready();
                    }
                }
            });
        } else {
            editor.putString(key, value);
            editor.apply();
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
                    editor.putBoolean(key,value);
                    editor.apply();
                }
            });
        } else {
            editor.putBoolean(key,value);
            editor.apply();
        }
    }

    public static void put(Context context, final HashMap<String,String> values) {
        // A null or empty map returns before init, so nothing is opened or written.
        if (values == null || values.size() == 0) {
            return;
        }
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The map is read only when the task runs, not copied, so entries the caller changes
            // before then are what gets stored. All entries go into the editor before one apply.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (String key:values.keySet()) {
                        editor.putString(key,values.get(key));
                    }
                    editor.apply();
                }
            });
        } else {
            for (String key:values.keySet()) {
                editor.putString(key,values.get(key));
            }
            editor.apply();
        }
    }

    public static void put(Context context, final HashMap<String,String> values, final Yodo1SharedPreferencesCallback listener) {
        // Here an empty map also means the listener is never called.
        if (values == null || values.size() == 0) {
            return;
        }
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (String key:values.keySet()) {
                        editor.putString(key,values.get(key));
                    }
                    editor.apply();
                    if (listener != null) {
                        listener.ready();
                    }
                }
            });
        } else {
            for (String key:values.keySet()) {
                editor.putString(key,values.get(key));
            }
            editor.apply();
            if (listener != null) {
                listener.ready();
            }
        }
    }

    /**
     * Has one callback, fired after a string or map put has been applied.
     */
    public interface Yodo1SharedPreferencesCallback {
        void ready();
    }
}
