/*
 * Groups small helpers: lenient string-to-Long parsing, two ways to read manifest meta-data, the
 * current epoch time, gzip compression of UTF-8 text, HMAC-SHA256 encoded as Base64, and a pattern
 * check for mobile numbers. Most helpers catch their failures and return a fallback, either 0, the
 * supplied default, or an empty string. gzipCompress is the exception, since it throws its I/O
 * errors to the caller.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class Yodo1CommonUtils {

    /**
     * Returns 0 for null, empty or unparsable text, so "12a" gives 0 while "-5" gives -5. A real 0
     * cannot be told apart from a failure.
     */
    public static Long getLongValues(String str) {

        Long longValues = 0L;

        if (!TextUtils.isEmpty(str)) {
            try {
                longValues = Long.valueOf(str, 10);
            } catch (NumberFormatException e) {
                longValues = 0L;
                YLog.d("数据转换出现异常 NumberFormatException"
                        + "  异常内容： " + str);
            }
        }
        return longValues;
    }

    /**
     * Returns defaultValue unless the key holds a non-null value. The cast to T is unchecked, so
     * the stored value's real type is not verified here.
     */
    public static <T> T getMetedataStr(Context context, String key, T defaultValue) {

        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object value = applicationInfo.metaData.get(key);
                if (value != null) {
                    defaultValue = (T) value;
                }

            } catch (Exception e) {
                YLog.d("Get meta-data failed, " + key, e);
            }
        }

        return defaultValue;
    }

    /**
     * A missing key makes get return null, and toString then throws; the catch turns that into "".
     * An integer entry 5 comes back as "5".
     */
    public static String getMetedataStr(Context context, String key) {

        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return applicationInfo.metaData.get(key).toString();

            } catch (Exception e) {
                YLog.d("Get meta-data failed, " + key, e);
            }
        }

        return "";
    }

    public static long getUTCTime() {

        return System.currentTimeMillis();
    }

    /**
     * Null or empty input returns an empty array without creating a stream.
     */
    public static byte[] gzipCompress(String string) throws IOException {

        byte[] resultData = new byte[0];

        if (string == null || string.length() == 0) {

            return resultData;
        }

        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;

        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(string.getBytes(StandardCharsets.UTF_8));
            // The gzip stream must be closed before toByteArray, because closing writes the gzip
            // trailer; reading earlier would give truncated data.
            gzip.close();

            resultData = out.toByteArray();
        } catch (Throwable throwable) {
            throw throwable;
        } finally {

            // Closing again in finally is harmless, because both streams have already been closed
            // or are still open after an exception.
            try {
                if (out != null) {
                    out.close();
                }

                if (gzip != null) {
                    gzip.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return resultData;
    }


    /**
     * SHA256 hmac加密，结果为Base64字符串
     */
    public static String hmacWithKey(String key, byte[] data) {

        String base64result = "";

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(secretKey);
            byte[] digest = mac.doFinal(data);
            base64result = Base64.encodeToString(digest, Base64.DEFAULT);
            YLog.d("hmacWithKey result==" + base64result);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return base64result;
    }


    /**
     * Accepts exactly 11 digits, where the first is 1 or 9 and the second is 2 to 9. For example,
     * "15012345678" matches, while "10123456789" fails on its second digit. The pattern is
     * recompiled on each call.
     */
    public static boolean isMobile(final String str) {

        if (TextUtils.isEmpty(str)) {
            return false;
        }

        Pattern p = Pattern.compile("^[19][23456789][0-9]{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
