/*
 * Saves and restores per-slot maps of values, with the actual storage left to the writeToSlot and
 * readFromSlot hooks, which in this class report failure. backup queues the write on the exe
 * executor and tags the map with a fixed marker entry first. restore reads the slot, accepts the
 * data only if that marker matches, and strips it before returning an iterator. flush blocks the
 * caller until the executor has finished every task it was given.
 */
package com.zaldelix.zframework.cloudstorage;

import com.zaldelix.zframework.utils.ZLog;
import com.zaldelix.zframework.utils.ZUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class ZCloudStorage {

    public static final int SLOT_PROGRESS = 0;
    public static final int SLOT_PURCHASES = 1;

    /**
     * Number of slots; SLOT_PROGRESS and SLOT_PURCHASES are the two valid indices.
     */
    public static final int SLOTS = 2;

    private static final String TAG = "ZCloudStorage";
    protected ThreadPoolExecutor exe = ZUtils.executor(1, 59);

    public String getMetaData() {
        return null;
    }

    public boolean isAvailable() {
        return false;
    }

    /**
     * Returns at once and the write happens later on exe, so the marker is added to the caller's
     * own map and the map is written as it is when the task runs.
     */
    public void backup(final Map<String, Object> save, final int slot) {
        ZLog.i(TAG, "Backup called " + slot);
        exe.execute(new Runnable() {

            @Override
            public void run() {

                ZLog.i(TAG, "Real backup called" + slot);
                // Marker checked by restore() to accept the saved data
                save.put("CUTTHEROPE2", "ZhYgv3XDPkFgIyco7QNG4Yy52X847OYF7zrT1AaMDvVV7VFzw735vwJOBwHAXpga");
                // The result only decides which line is logged; the caller of backup is never told
                // whether the write succeeded.
                if (!writeToSlot(slot, save)) {
                    ZLog.i(TAG, "Backup failed " + slot);
                } else {
                    ZLog.i(TAG, "Backup done " + slot);
                }
            }
        });
    }

    /**
     * Returns null when the slot reads as null or the marker is missing or different. Otherwise it
     * iterates over a copy, so removing the marker leaves the map from readFromSlot untouched.
     */
    public Iterator<Map.Entry<String, Object>> restore(final int slot) {
        ZLog.i(TAG, "Restore called " + slot);

        Map<String, Object> data = readFromSlot(slot);
        if (data == null) {
            return null;
        }

        data = new HashMap(data);

        if (!data.containsKey("CUTTHEROPE2") || !data.get("CUTTHEROPE2").equals("ZhYgv3XDPkFgIyco7QNG4Yy52X847OYF7zrT1AaMDvVV7VFzw735vwJOBwHAXpga")) {
            ZLog.i(TAG, "Restore broken " + slot);
            return null;
        } else {
            ZLog.i(TAG, "Restore done " + slot);
        }

        data.remove("CUTTHEROPE2");

        return data.entrySet().iterator();
    }

    public void flush() {
        try {
            // Each submitted task raises the task count, and the completed count catches up once
            // that task ends, so equal counts mean no backup is queued or running; the check
            // repeats every 500 ms.
            while (exe.getTaskCount() != exe.getCompletedTaskCount()) {
                Thread.sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static native Map<String, Object> nativeResolveConflict(Iterator<Map.Entry<String, Object>> localIterator, Iterator<Map.Entry<String, Object>> remoteIterator);

    public void refresh(int slot) {
    }

    public static native void onRefreshed(int slot, boolean lacksProgress);

    /**
     * Subclass hook; true means the whole map was stored.
     */
    protected boolean writeToSlot(int slot, Map<String, Object> save) {
        return false;
    }

    protected Map<String, Object> readFromSlot(int slot) {
        return null;
    }

    public static native void nativeCloudDataChanged();
}
