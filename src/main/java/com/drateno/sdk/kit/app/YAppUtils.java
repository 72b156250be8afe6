/*
 * Static helpers that ask the Android package manager and activity manager about the running app:
 * its label, package name, version, signing certificates, manifest meta-data and process name, and
 * whether it is in the foreground or in its main process. Each getter catches any exception, logs
 * it through YLog and returns a fallback instead of throwing, so callers must handle empty
 * strings, -1 or null. The process helpers chain: isMainProcess calls getCurrentProcessName, which
 * passes this process's pid to getProcessName. Three stand-alone helpers parse a long, match a
 * phone-number pattern and read an asset file as UTF-8 text.
 */
package com.drateno.sdk.kit.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YAppUtils {

    /**
     * 获取App 的名称
     *
     * @param context 上下文对象
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // The label is cast to String; if it is some other CharSequence type the cast throws,
            // and the catch below leaves the empty string.
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            YLog.d("getAppName", e);
        }

        return appName;
    }

    /**
     * 获取当前app进程名称
     *
     * @param context 上下文对象
     * @return
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        return getProcessName(context, pid);
    }

    public static Long getLongValues(String message) {
        Long values = 0L;
        // Null or empty input returns 0 without parsing, and text that is not a decimal long, such
        // as "12a" or a value past Long.MAX_VALUE, is logged and also yields 0; "42" gives 42.
        if (!TextUtils.isEmpty(message)) {
            try {
                values = Long.valueOf(message);
            } catch (NumberFormatException nfe) {
                YLog.d("数据转换出现异常 NumberFormatException  异常内容： " + message);
                return values;
            }
        }
        return values;
    }

    /**
     * 读取指定字符串内容值
     *
     * @param context 上下文对象
     * @param key     读取字符串的key
     * @return
     */
    public static String getMetedataStr(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            Bundle info = appInfo.metaData;
            // A missing key or an app with no meta-data bundle makes get or toString throw, which
            // the catch turns into an empty string; non-string values such as integers come back
            // in their toString form.
            return info.get(key).toString();
        } catch (Exception e) {
            YLog.d("Get meta-data failed, " + key, e);
        }

        return "";
    }

    /**
     * 读取指定字符串内容值
     *
     * @param context 上下文对象
     * @param key     读取字符串的key
     * @param def     默认值
     * @param <T>     值类型
     * @return 相应类型的值
     */
    public static <T> T getMetedataStr(Context context, String key, T def) {
        if (context == null || TextUtils.isEmpty(key)) {
            return def;
        }

        try {
            // The cast is unchecked because of erasure, so a stored value of a different type than
            // def is not caught here and only fails where the caller uses it; a missing key or
            // null value falls back to def.
            @SuppressWarnings("unchecked")
            T value = (T) context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.get(key);

            return value != null ? value : def;
        } catch (Exception e) {
            YLog.d("Get meta-data failed, " + key, e);
        }

        return def;
    }

    /**
     * 获取包名
     *
     * @param context 上下文对象
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            packageName = context.getApplicationContext().getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0).packageName;

        } catch (Exception e) {
            YLog.d("getPackageName", e);
        }

        return packageName;
    }

    //获取指定进程pid的进程名
    //pid可以通过Android.os.Process.myPid()获得
    public static String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = null;
        try {
            // Every process the system reports is scanned and the name of the first one with a
            // matching pid is returned; a null list, no match or any exception gives an empty
            // string.
            runningApps = activityManager.getRunningAppProcesses();
            if (runningApps == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            YLog.d("getProcessName", e);
        }

        return "";
    }

    //获取当前应用的签名
    public static String getSignature(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            StringBuilder builder = new StringBuilder();
            // The character forms of all signing certificates are joined in order with no
            // separator; unlike the other getters, this one returns null when the lookup fails.
            for (Signature signature : signatures) {
                builder.append(signature.toCharsString());
            }
            return builder.toString();
        } catch (Exception e) {
            YLog.d("getSignature", e);
        }

        return null;

    }

    /**
     * 获取版本号
     *
     * @param context 上下文对象
     */
    public static int getVersionCode(Context context) {
        // -1 is the fallback when the package lookup throws.
        int versionCode = -1;
        try {
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0).versionCode;

        } catch (Exception e) {
            YLog.d("getVersionCode", e);
        }

        return versionCode;
    }

    /**
     * 获取版本名
     *
     * @param context 上下文对象
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0).versionName;

        } catch (Exception e) {
            YLog.d("getVersionName", e);
        }

        return versionName;
    }

    /**
     * App是否在前台显示
     *
     * @param context 上下文对象
     * @return
     */
    public static boolean isAppOnForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getApplicationContext().getPackageName();

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a process whose name equals the package name and whose importance is
                // IMPORTANCE_FOREGROUND counts, so a foreground process with a different name,
                // such as one with a suffix, leaves this false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            YLog.d("isAppOnForeground", e);
        }

        return false;
    }

    public static boolean isMainProcess(final Context context) {
        String mainProcessName = context.getPackageName();
        String processName = getCurrentProcessName(context);

        // The main process carries the package name as its process name; when the process lookup
        // fails it yields an empty string, and this returns false.
        return TextUtils.equals(mainProcessName, processName);
    }

    public static boolean isMobile(String phone) {
        if (TextUtils.isEmpty(phone)) return false;

        // Accepts exactly 11 digits: the first 1 or 9, the second 2 through 9, then nine more, so
        // "13800000000" matches while "11000000000" and the 10-digit "1380000000" do not.
        Pattern pattern = Pattern.compile("^[19][23456789][0-9]{9}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 读取 assets 下面的txt文件
     *
     * @param context  上下文对象
     * @param fileName txt文件的名称
     * @return
     */
    public static String loadAssetsForTxt(Context context, String fileName) {
        String message = "";
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(fileName);

            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8 text.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();

            // Below API 19 decoding is skipped and the empty string is returned; open or read
            // failures are printed and also leave the empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                message = new String(buffer, StandardCharsets.UTF_8);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
}
