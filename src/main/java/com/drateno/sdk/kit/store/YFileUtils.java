/*
 * Static helpers that read and write whole text files in the app's internal and external storage
 * folders. readFile and writeFile check their inputs and report each outcome through YFileCallack
 * via notifyCallback. The readFileFromMemory, readFilesFromExternalStore, writeFileToMemory and
 * writeFileToExternalStore variants skip the checks and only log failures. Reads gather the file
 * in 1024-byte chunks and decode it with the platform default charset, and writes encode the same
 * way. change copies one file by chaining readFile into writeFile.
 */
package com.drateno.sdk.kit.store;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.drateno.sdk.base.android.Yodo1BaseUtils;
import com.drateno.sdk.kit.YLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 */
public class YFileUtils {

    public static final String YODO1FILE = ".drateno";

    public static final String DRATENO_DEBUG_FILE = ".yodo1ads";
    /**
     * An empty or null error counts as success and calls finish; a null callback is ignored.
     */
    private static void notifyCallback(YFileCallack callback, String error) {
        if (callback != null) {
            if (!TextUtils.isEmpty(error)) {
                callback.error(error);
            } else {
                callback.finish();
            }
        }
    }
    /**
     * 获取应用私有缓存目录
     *
     * @param context
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * 获取应用在外部存储上的私有缓存目录
     *
     * @param context
     */
    public static File getExternalCacheDir(Context context) {
        // Android returns null here when shared storage is unavailable; getExternalFilesDir below
        // behaves the same.
        return context.getExternalCacheDir();
    }

    /**
     * 获取应用在外部存储上的私有文件目录
     *
     * @param context
     */
    public static File getExternalFilesDir(Context context, String type) {
        return context.getExternalFilesDir(type);
    }

    /**
     * 获取应用私有文件目录
     *
     * @param context
     */
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * 获取文件夹长度 M
     */
    @Deprecated
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable folder. Arrays.asList then
            // throws, the catch swallows it, and 0 is returned.
            java.util.List<File> fileList = new java.util.ArrayList<>(java.util.Arrays.asList(file.listFiles()));
            // fileList grows as folders are expanded and size() is read on each pass, so the walk
            // is breadth-first and reaches every nested file; only files add to the total.
            for (int i = 0; i < fileList.size(); i++) {
                File child = fileList.get(i);
                if (child.isDirectory()) {
                    File[] subList = child.listFiles();
                    if (subList != null) {
                        fileList.addAll(java.util.Arrays.asList(subList));
                    }
                } else {
                    size = size + child.length();
                }
            }
            YLog.d("drateno 获取文件大小 ： " + size);
            // Integer division by 1048576 (one MiB) drops the remainder, for example 3,000,000
            // bytes gives 2 and anything below one MiB gives 0.
            size = size / 1048576;
        } catch (Exception e) {
        }
        return size;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return Yodo1BaseUtils.getUriForFile(context, authority, file);
    }

    /**
     * 查询内部的File文件
     *
     * @param context  上下文
     * @param path     目录
     * @param fileName 文件名称
     * @param callback 回调
     * @return 文件内容
     */
    public static String readFile(Context context, File path, String fileName, YFileCallack callback) {
        // The checks run in this order and only the first failure is reported. On any failure the
        // return value is null; on success it is the file text and finish has been called.
        String data = null;
        if (context == null) {
            notifyCallback(callback, "context is null value");
            return data;
        }
        if (path == null) {
            notifyCallback(callback, "path is null value");
            return data;
        }
        if (TextUtils.isEmpty(fileName)) {
            notifyCallback(callback, "fileName is empty value");
            return data;
        }
        // A path that does not exist passes this check and fails later with FileNotFoundException
        // when the file is opened.
        if (path.isFile()) {
            notifyCallback(callback, "path should be a folder");
            return data;
        }
        try {
            File file = new File(path, fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            try (FileInputStream in = new FileInputStream(file)) {
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            data = out.toString();
            out.close();
            notifyCallback(callback, null);
        } catch (FileNotFoundException e) {
            notifyCallback(callback, e.getMessage());
            YLog.d(" readFile fail ：" + e.getMessage());
        } catch (IOException e) {
            notifyCallback(callback, e.getMessage());
            YLog.d(" readFile fail ：" + e.getMessage());
        }
        return data;
    }

    // 读文件
    public static String readFileFromMemory(Context context, String filename) {
        // No input checks: a missing file is logged and returns null.
        File path = getFilesDir(context);
        String data = null;
        try {
            File file = new File(path, filename);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            try (FileInputStream in = new FileInputStream(file)) {
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            data = out.toString();
            out.close();
        } catch (FileNotFoundException e) {
            YLog.d(" readFilesFromMemory fail ：" + e.getMessage());
        } catch (IOException e) {
            YLog.d(" readFilesFromMemory fail ：" + e.getMessage());
        }
        return data;
    }

    public static String readFilesFromExternalStore(Context context, String filename, String type) {
        // type is handed to getExternalFilesDir, which picks a standard subfolder or, for null,
        // the root of the app's external files folder.
        File path = getExternalFilesDir(context, type);
        String data = null;
        try {
            File file = new File(path, filename);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            try (FileInputStream in = new FileInputStream(file)) {
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            data = out.toString();
            out.close();
        } catch (FileNotFoundException e) {
            YLog.d(" readFilesFromExternalStore fail ：" + e.getMessage());
        } catch (IOException e) {
            YLog.d(" readFilesFromExternalStore fail ：" + e.getMessage());
        }
        return data;
    }

    /**
     * 写文件
     *
     * @param context  上下文
     * @param path     目录
     * @param data     文件内容
     * @param fileName 文件名称
     * @param append   是否追加写入
     * @param callback 回调
     */
    public static void writeFile(Context context, File path, String data, String fileName, boolean append, YFileCallack callback) {
        // Empty data is rejected before anything is opened, so this method never creates an empty
        // file.
        if (context == null) {
            notifyCallback(callback, "context is null value");
            return;
        }
        if (path == null) {
            notifyCallback(callback, "path is null value");
            return;
        }
        if (TextUtils.isEmpty(data)) {
            notifyCallback(callback, "content is empty value");
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            notifyCallback(callback, "fileName is empty value");
            return;
        }
        if (path.isFile()) {
            notifyCallback(callback, "path should be a folder");
            return;
        }

        File file = new File(path, fileName);
        try {
            // With append false, an existing file is truncated first.
            // Encoded with the platform default charset.
            try (FileOutputStream out = new FileOutputStream(file, append)) {
                out.write(data.getBytes());
            }
            notifyCallback(callback, null);
        } catch (FileNotFoundException e) {
            notifyCallback(callback, e.getMessage());
            YLog.d(" writeFile fail ：" + e.getMessage());
        } catch (IOException e) {
            notifyCallback(callback, e.getMessage());
            YLog.d(" writeFile fail ：" + e.getMessage());
        }
    }

    // 写文件
    public static void writeFileToExternalStore(Context context, String data, String filename, boolean append, String type) {
        // Same write as writeFileToMemory but into the external files folder chosen by type;
        // failures are only logged.
        File path = getExternalFilesDir(context, type);
        File file = new File(path, filename);

        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data.getBytes());
        } catch (FileNotFoundException e) {
            YLog.d(" writeFilesToMemory fail ：" + e.getMessage());
        } catch (IOException e) {
            YLog.d(" writeFilesToMemory fail ：" + e.getMessage());
        }
    }

    // 写文件
    public static void writeFileToMemory(Context context, String data, String filename, boolean append) {
        // Files go in getFilesDir; with append true data is added to the end, otherwise the file
        // is replaced.
        File path = getFilesDir(context);
        File file = new File(path, filename);

        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data.getBytes());
        } catch (FileNotFoundException e) {
            YLog.d(" writeFilesToMemory fail ：" + e.getMessage());
        } catch (IOException e) {
            YLog.d(" writeFilesToMemory fail ：" + e.getMessage());
        }
    }

    /**
     * 将文件从一个目录复制到另一个目录
     *
     * @param path        原目录
     * @param fileName    文件名称
     * @param newFilePath 新目录
     */
    public void change(Context context, File path, String fileName, File newFilePath, YFileCallack callback) {
        // Copies rather than moves: the source file is left in place. An existing target aborts
        // with an error before anything is read. readFile gets a null callback, so a read failure
        // is silent and surfaces only as null data, which writeFile then reports as content is
        // empty value.
        File newFile = new File(newFilePath, fileName);
        //查找新文件夹的文件是否存在
        if (newFile.exists()) {
            notifyCallback(callback, "fileName is exists in newFilePath");
            return;
        }
        //从原文件夹读取
        String data = readFile(context, path, fileName, null);
        //写入新的文件夹
        writeFile(context, newFilePath, data, fileName, false, callback);
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount or missing storage gives false.
     */
    public boolean getExternalStorageState() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * When a callback is passed, readFile and writeFile call exactly one of these per call, on the
     * caller's thread, before they return.
     */
    public interface YFileCallack {

        void error(String error);

        void finish();
    }
}
