package com.drateno.sdk.kit.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.Serializable;

/**
 * Cache Class
 */
@Deprecated
public class Yodo1Cache {

    /**
     * Memory-only LRU cache. Keys are stored as MD5 of the caller's key, and values are byte
     * arrays with an optional absolute expiry time.
     */
    private static Yodo1Cache instance;
    private LruCache<String, CacheEntity> memoryCache;

    @SuppressWarnings("unused")
    private Yodo1Cache() {
        super();
        initCache();
    }

    /**
     * 获取CacheEntity列表项
     *
     * @param key
     * @return
     */
    private CacheEntity getEntry(String key) {
        // Expiry is checked only here, on read. An expired entry keeps its space until it is read
        // or evicted by LRU order.
        CacheEntity entity = null;

        //只使用内存缓存
        key = CacheUtils.md5(key);
        entity = memoryCache.get(key);
        if (CacheUtils.isExpired(entity)) {
            memoryCache.remove(key);
            entity = null;
        }

        return entity;
    }

    private synchronized void initCache() {
        if (null == memoryCache) {
            long maxMemory = Runtime.getRuntime().maxMemory();
            // maxSize uses the same units as sizeOf, which is bytes. It is one eighth of the heap
            // limit, so a 256 MB limit gives 32 MB.
            int maxSize = (int) (maxMemory / 8L);
            memoryCache = new LruCache<String, CacheEntity>(maxSize) {

                @Override
                protected int sizeOf(String key, CacheEntity value) {
                    return CacheUtils.entitySize(value);
                }
            };
        }
    }

    /**
     * 添加CacheEntity 到缓存列表中
     *
     * @param key
     * @param entity
     */
    private void putEntry(String key, CacheEntity entity) {
        //No check
        key = CacheUtils.md5(key);
        memoryCache.put(key, entity);
    }

    /**
     * The null check is not locked, so the first call should come from a single thread.
     */
    public static Yodo1Cache getmInstanche() {
        if (null == instance) {
            instance = new Yodo1Cache();
        }
        return instance;
    }

    /**
     * 清空所有缓存数据
     */
    public synchronized void clear() {
        memoryCache.evictAll();
    }

    /**
     * 获取Bitmap
     *
     * @param key
     * @return
     */
    public Bitmap getAsBitmap(String key) {
        byte[] data = getAsBytes(key);
        return data != null ? CacheUtils.decodeBitmap(data) : null;
    }

    /**
     * 获取二进制字节数据
     *
     * @param key
     * @return
     */
    public byte[] getAsBytes(String key) {
        CacheEntity entity = getEntry(key);
        return entity != null ? entity.data : null;
    }

    /**
     * 获取Serializable对象
     *
     * @param key
     * @return
     */
    public Serializable getAsSerializable(String key) {
        byte[] data = getAsBytes(key);

        return data != null ? (Serializable) CacheUtils.deserialize(data) : null;
    }

    /**
     * 获取字符串数据
     *
     * @param key
     * @return
     */
    public String getAsString(String key) {
        byte[] data = getAsBytes(key);
        // Uses the platform default charset, matching value.getBytes() in put.
        return data != null ? new String(data) : null;
    }

    /**
     * 把Bitmap添加到缓存列表中
     *
     * @param key
     * @param value
     */
    public void put(String key, Bitmap value) {
        put(key, value, 0);
    }

    /**
     * 把Bitmap添加到缓存列表中
     *
     * @param key
     * @param value
     * @param saveTime 过期时间戳，单位为毫秒，0 表示不过期
     */
    public void put(String key, Bitmap value, long saveTime) {
        // A null bitmap converts to null and is then ignored by put. The same applies to a value
        // that fails to serialize.
        put(key, CacheUtils.bitmapToBytes(value), saveTime);
    }

    /**
     * 把Serializable对象添加到缓存列表中
     *
     * @param key
     * @param value
     */
    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /**
     * 把Serializable对象添加到缓存列表中
     *
     * @param key
     * @param value    Value
     * @param saveTime 过期时间戳，单位为毫秒，0 表示不过期
     */
    public void put(String key, Serializable value, long saveTime) {
        put(key, CacheUtils.serialize(value), saveTime);
    }

    /**
     * 把字符串添加到缓存列表中
     *
     * @param key
     * @param value
     */
    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * 把字符串添加到缓存列表中
     *
     * @param key
     * @param value    Value字符串
     * @param saveTime 过期时间戳，单位为毫秒，0 表示不过期
     */
    public void put(String key, String value, long saveTime) {
        // A null value throws here and is not ignored.
        put(key, value.getBytes(), saveTime);
    }

    /**
     * 把字节数据添加到缓存列表中
     *
     * @param key
     * @param value
     */
    public void put(String key, byte[] value) {
        put(key, value, 0);
    }

    /**
     * 字节数据添加到缓存列表中
     *
     * @param key
     * @param value    字节数据
     * @param saveTime 过期时间戳，单位为毫秒，0 表示不过期
     */
    public void put(String key, byte[] value, long saveTime) {
        // A null value leaves any existing entry for this key unchanged.
        if (null == value) {
            return;
        }
        // saveTime is stored as an absolute time, not a duration. To expire in one minute, pass
        // System.currentTimeMillis() + 60000.
        CacheEntity entity = new CacheEntity(value, saveTime);
        putEntry(key, entity);
    }

    /**
     * 从缓存列表中删除指定项
     *
     * @param key
     */
    public synchronized void remove(String key) {
        key = CacheUtils.md5(key);
        memoryCache.remove(key);
    }

    /**
     * 当前缓存所占总内存大小
     *
     * @return 当前缓存总内存字节数
     */
    public long size() {
        // This is the sum of entitySize over all entries: data bytes plus 8 per entry.
        return memoryCache.size();
    }

    /**
     * Serializable, and serialVersionUID is fixed, so changing the fields breaks reading
     * previously serialized entries.
     */
    static class CacheEntity implements Serializable {

        private static final long serialVersionUID = -5137353261556372905L;
        // 数据
        byte[] data;
        // 过期时间戳（毫秒），0 表示不过期
        long expireTime;

        private CacheEntity(byte[] value, long saveTime) {
            super();
            this.data = value;
            this.expireTime = saveTime;
        }

    }
}
