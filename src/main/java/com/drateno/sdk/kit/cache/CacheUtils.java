/*
 * Package-private helpers behind the memory cache: they size entries for the LruCache, hash keys
 * with MD5, convert bitmaps and Serializable objects to and from byte arrays, and test expiry.
 * Each entry-specific helper has a twin for the deprecated Yodo1Cache.CacheEntity with the same
 * logic. Conversion failures are logged and reported as null rather than thrown, and
 * Yodo1Cache.put drops null byte arrays, so a failed conversion stores nothing.
 */
package com.drateno.sdk.kit.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class CacheUtils {

    private static final String TAG = "CacheUtils";

    /**
     * Returns the size in bytes for LruCache.sizeOf: 8 for the long expiry field plus the data
     * length, so a 100-byte entry counts as 108; a null entity counts as 1, so no entry is sized
     * zero.
     */
    static int entitySize(YCacheUtils.CacheEntity entity) {
        if (null == entity)
            return 1;
        int size = 8;
        //byte[] data and field expireTime
        byte[] data = entity.data;
        if (null != data) {
            size += data.length;
        }

        return size;
    }

    /**
     * 计算CacheEntity大小
     *
     * @param entity Cache对象
     * @return Cache对象所占内存
     * @deprecated
     */
    @Deprecated
    static int entitySize(Yodo1Cache.CacheEntity entity) {
        if (null == entity)
            return 1;
        int size = 8;
        //byte[] data and field expireTime
        byte[] data = entity.data;
        if (null != data) {
            size += data.length;
        }

        return size;
    }

    static Bitmap decodeBitmap(byte[] data) {
        if (null == data)
            return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Hex MD5 of the UTF-8 key; BigInteger drops leading zeros, so the result can be shorter than
     * 32 characters, but equal keys still map to equal strings. If MD5 or UTF-8 is unavailable,
     * the decimal hashCode is used instead, and a null key throws.
     */
    static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes("UTF-8"));
            return new BigInteger(1, digest.digest())
                    .toString(16);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }

    static void closeQuietly(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }
    }

    static byte[] bitmapToBytes(Bitmap bitmap) {
        if (null == bitmap)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the bytes can be decoded back by decodeBitmap into a bitmap with the
        // same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] result = baos.toByteArray();
        closeQuietly(baos);
        return result;
    }

    static byte[] serialize(Object object) {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            return baos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        } finally {
            // Closing the object stream also closes the byte stream beneath it; a failure returns
            // null below.
            closeQuietly(oos);
        }
        return null;
    }

    static Object deserialize(byte[] buf) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(
                    buf));
            return ois.readObject();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        } finally {
            // Any read or class-resolution failure returns null, and so does a null buf, whose
            // stream constructor throws inside the try.
            closeQuietly(ois);
        }
        return null;
    }

    static boolean isExpired(YCacheUtils.CacheEntity entity) {
        // expireTime is an absolute time in milliseconds, and 0 means never. An entry expires only
        // once the clock is strictly past it, so with expireTime 5000 it is live at 5000 and
        // expired at 5001. A null entity is not expired.
        return null != entity && 0 != entity.expireTime && System.currentTimeMillis() > entity.expireTime;
    }

    /**
     * 判断CacheEntity对象是否已经过期
     *
     * @param entity
     * @return
     * @deprecated
     */
    @Deprecated
    static boolean isExpired(Yodo1Cache.CacheEntity entity) {
        return null != entity && 0 != entity.expireTime && System.currentTimeMillis() > entity.expireTime;
    }
}
