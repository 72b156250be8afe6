package com.drateno.sdk.kit.cache;

/**
 * The cache that the deprecated Yodo1Cache stands beside; CacheUtils sizes and expires its entries.
 */
public class YCacheUtils {

    static class CacheEntity {
        // 数据
        byte[] data;
        // 过期时间戳（毫秒），0 表示不过期
        long expireTime;
    }
}
