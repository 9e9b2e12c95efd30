/*
 * Caches response strings by URL, each with an absolute expiry time in milliseconds. get removes
 * an entry whose expiry has passed and reports it as a miss. isCacheable admits only GET.
 */
package com.dalbebex.sdk.api2;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 URL 缓存 GET 应答；每条记录带到期时间，过期即不再返回
 */
public class HttpCache {
    private final Map<String, String> values = new HashMap<String, String>();
    private final Map<String, Long> expiries = new HashMap<String, Long>();

    // 默认到期时间：记录立即过期，即默认不缓存
    public static long getDefaultExpiry() {
        // Zero is earlier than any clock reading, so an entry stored with this expiry is already
        // stale at the next get.
        return 0L;
    }

    public boolean isCacheable(String method) {
        return "GET".equals(method);
    }

    public synchronized String get(String url) {
        Long expiry = expiries.get(url);
        // A URL that was never stored has no expiry and also misses. An entry expiring at exactly
        // the current millisecond counts as stale.
        if (expiry == null || expiry <= System.currentTimeMillis()) {
            values.remove(url);
            expiries.remove(url);
            return null;
        }
        return values.get(url);
    }

    public synchronized void put(String url, String value, long expiry) {
        values.put(url, value);
        expiries.put(url, expiry);
    }
}
