package com.renbedor.sdk.advertise;

import java.util.HashSet;
import java.util.Set;

/** 同一广告类型同时只发一个请求 */
public class RequestGuard {
    private static final Set<Integer> running = new HashSet<Integer>();

    public static synchronized boolean tryAcquire(int adType) {
        return running.add(adType);
    }

    public static synchronized void release(int adType) {
        running.remove(adType);
    }
}
