/*
 * Offers file helpers. One sums a folder tree's size in whole megabytes, and one delegates
 * content-URI creation to Yodo1BaseUtils. The other two read a whole file from, or append text to,
 * a path relative to the external storage root, and both first require the storage to be mounted.
 * Read and write failures are logged and swallowed.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.drateno.sdk.base.android.Yodo1BaseUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Deprecated
public class YFileUtils {

    public static final String YODO1FILE = ".drateno";

    public static final String DRATENO_DEBUG_FILE = ".yodo1ads";

    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // If listFiles returns null because file is not a readable directory, asList throws,
            // and the catch below returns 0.
            java.util.List<File> fileList = new java.util.ArrayList<>(java.util.Arrays.asList(file.listFiles()));
            // The list grows while it is walked by index, so subfolders are visited breadth-first
            // without recursion. Each found child directory's entries are appended to the end.
            for (int i = 0; i < fileList.size(); i++) {
                File child = fileList.get(i);
                // 如果下面还有文件
                if (child.isDirectory()) {
                    File[] subList = child.listFiles();
                    if (subList != null) {
                        fileList.addAll(java.util.Arrays.asList(subList));
                    }
                } else {
                    size = size + child.length();
                }
            }

            // The byte total is logged before it is converted to megabytes.
            YLog.d("[YFileUtils] 获取文件大小 ： " + size);

            // 除于1024和1024才能得到把kb都换成mb单位
            size = size / 1024 / 1024;

        } catch (Exception e) {
            size = 0;
        }

        return size;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return Yodo1BaseUtils.getUriForFile(context, authority, file);
    }

    public static String readFilesFromSDCard(String file) {

        // Stays null when storage is not mounted or the read fails, so callers must handle null.
        String response = null;

        // 判断sd卡是否挂载
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            try {
                // The file argument is resolved relative to the external storage root, not to the
                // app's own directories.
                File f = new File(sdCardDir, file);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                try (FileInputStream inputStream = new FileInputStream(f)) {
                    while ((len = inputStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                }
                outStream.close();

                // The bytes are decoded with the platform default charset.
                response = outStream.toString();

            } catch (FileNotFoundException e) {
                YLog.d("[YFileUtils] readFilesFromSDCard fail FileNotFoundException ："
                        + e.getMessage());

            } catch (IOException e) {
                YLog.d("[YFileUtils] readFilesFromSDCard fail IOException ："
                        + e.getMessage());
            }
        } else {
            YLog.d("[YFileUtils] readFilesFromSDCard fail ：no sdcard");
        }

        return response;
    }

    public static void writeFilesToSDCard(String text, String file) {
        // 判断sd卡是否挂载
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File f = new File(sdCardDir, file);
            // The true flag opens the file in append mode, so repeated calls add to its end
            // instead of replacing it.
            try (FileOutputStream out = new FileOutputStream(f, true)) {
                // Text is encoded with the platform default charset, matching how
                // readFilesFromSDCard decodes it.
                out.write(text.getBytes());

            } catch (FileNotFoundException e) {
                YLog.d("[YFileUtils] writeFilesToSDCard fail FileNotFoundException ："
                        + e.getMessage());

            } catch (IOException e) {
                YLog.d("[YFileUtils] writeFilesToSDCard fail IOException ："
                        + e.getMessage());
            }
        } else {
            YLog.d("[YFileUtils] writeFilesToSDCard fail ：no sdcard");
        }
    }

}
