/*
 * Keeps an in-memory map of every value in a named private SharedPreferences file, loaded once in
 * the constructor, so getters read only from the map and never touch storage. Each setter or
 * delete updates the map at once on the caller's thread and queues the matching editor change on
 * the executor. That task commits only when synchronous is true; otherwise changes wait in the
 * shared editor until savePreferences or savePreferencesSync commits it. flush blocks the caller
 * until the executor has no outstanding tasks.
 */
package com.zaldelix.zframework;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldelix.zframework.utils.ZUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Used for saving/loading configuration values to android's SharedPreferences.<br>
 * Retains a copy of all values in memory for quick access. All writes/changes are threaded.<br>
 * Calling methods don't stall.
 */
public class ZPreferences {
    /**
     * Mirror of the stored values, read by every getter; each value keeps the boxed type it was
     * stored with, and that type decides what the typed getters return.
     */
    private Map<String, Object> allProps;
    /**
     * Runs every editor change and the asynchronous save off the caller's thread.
     */
    private ThreadPoolExecutor exe = ZUtils.executor(1, 59);
    private SharedPreferences pref;
    /**
     * One editor shared by all queued tasks, so uncommitted changes from several calls pile up and
     * a single commit writes them together.
     */
    private SharedPreferences.Editor ed;

    public ZPreferences(Context context, String name) {
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        allProps = new HashMap<String, Object>();
        Map<String, ?> map = pref.getAll();
        // getAll can return null
        if (map != null)
            for (Entry<String, ?> ent: map.entrySet()) {
                allProps.put(ent.getKey(), ent.getValue());
            }
        ed = pref.edit();
    }

    /**
     * The key vanishes from reads immediately; storage drops it only when this task or a later
     * save commits the editor.
     */
    public void deleteKey(String key, boolean synchronous) {
        allProps.remove(key);
        exe.execute(new Runnable() {
            @Override
            public void run() {
                ed.remove(key);
                if (synchronous)
                    ed.commit();
            }
        });
    }

    public void deleteKeysStartingWith(String prefix, boolean synchronous) {
        // Matching keys are gathered first because removing from allProps while iterating its
        // entry set would throw ConcurrentModificationException; the same list is then handed to
        // the background task.
        final ArrayList<String> keys = new ArrayList<String>();
        for (Entry<String, Object> entry: allProps.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        for (String key: keys) {
            allProps.remove(key);
        }
        exe.execute(new Runnable() {
            @Override
            public void run() {
                for (String key: keys) {
                    ed.remove(key);
                }
                if (synchronous)
                    ed.commit();
            }
        });
    }

    /**
     * Same pattern as every setter: the map gets the boxed Integer now, and the editor gets putInt
     * later on the executor.
     */
    public void setIntForKey(final String key, final int val, final boolean synchronous) {
        allProps.put(key, val);
        exe.execute(new Runnable() {
            @Override
            public void run() {
                ed.putInt(key, val);
                if (synchronous)
                    ed.commit();
            }
        });
    }

    public void setInt64ForKey(final String key, final long val, final boolean synchronous) {
        allProps.put(key, val);
        exe.execute(new Runnable() {
            @Override
            public void run() {
                ed.putLong(key, val);
                if (synchronous)
                    ed.commit();
            }
        });
    }

    public void setFloatForKey(final String key, final float val, final boolean synchronous) {
        allProps.put(key, val);
        exe.execute(new Runnable() {
            @Override
            public void run() {
                ed.putFloat(key, val);
                if (synchronous)
                    ed.commit();
            }
        });
    }

    public void setBooleanForKey(final String key, final boolean val, final boolean synchronous) {
        allProps.put(key, val);
        exe.execute(new Runnable() {
            @Override
            public void run() {
                ed.putBoolean(key, val);
                if (synchronous)
                    ed.commit();
            }
        });
    }

    public void setStringForKey(final String key, final String val, final boolean synchronous) {
        allProps.put(key, val);
        exe.execute(new Runnable() {
            @Override
            public void run() {
                ed.putString(key, val);
                if (synchronous)
                    ed.commit();
            }
        });
    }

    public void savePreferences() {
        exe.execute(new Runnable() {
            @Override
            public void run() {
                savePreferencesSync();
            }
        });
    }

    /**
     * Commits on the calling thread and includes only the edits that queued tasks have already
     * applied to the editor; calling flush first ensures every queued edit is in.
     */
    public void savePreferencesSync() {
        ed.commit();
    }

    /**
     * Accepts any Number, so a Long or Float stored under the key is narrowed: a stored 3.7f
     * returns 3.
     */
    public int getIntForKey(String key, int defaultValue){
        Object v = allProps.get(key);
        if (v != null && v instanceof Number) {
            return ((Number) v).intValue();
        }
        return defaultValue;
    }

    public int getIntForKey(String key){
        return getIntForKey(key, 0);
    }

    /**
     * Only a boxed Long matches, so a value written with setIntForKey reads back here as 0.
     */
    public long getInt64ForKey(String key) {
        Object v = allProps.get(key);
        if (v != null && v instanceof Long) {
            return ((Long) v).longValue();
        }
        return 0;
    }

    public float getFloatForKey(String key) {
        Object v = allProps.get(key);
        if (v != null && v instanceof Number) {
            return ((Number) v).floatValue();
        }
        return 0;
    }

    public boolean getBooleanForKey(String key) {
        Object v = allProps.get(key);
        if (v != null && v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        }
        return false;
    }

    /**
     * Converts whatever is stored with toString, so an int 5 returns "5"; returns null only when
     * the key is absent.
     */
    public String getStringForKey(String key) {
        Object v = allProps.get(key);
        if (v != null) {
            return v.toString();
        }
        return null;
    }

    public void flush() {
        try {
            // Polls every 500 ms until the executor's completed count catches up with its task
            // count, blocking the calling thread all the while.
            while(exe.getTaskCount() != exe.getCompletedTaskCount()) {
                Thread.sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
