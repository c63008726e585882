/*
 * All state is static and each method is synchronized on the class, so reads and writes of offset
 * and diskCache are serialised between Ntp and its readers.
 */
package com.prirovan.connector.sdk.ntp.mutime;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the offset between the device clock and NTP time found by Ntp; with disk caching the
 * offset survives process restarts.
 */
public final class MuTime {
    private static final String PREFERENCES = "com.prirovan.connector.sdk.mutime";
    private static final String OFFSET = "offset";

    private static SharedPreferences diskCache;
    /**
     * null means no offset is known yet; hasTheTime and now both test this.
     */
    private static Long offset;

    private MuTime() {
    }

    public static synchronized boolean diskCacheEnabled() {
        return diskCache != null;
    }

    public static synchronized void enableDiskCaching(Context context) {
        diskCache = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A stored offset is loaded only when none is held in memory, so a fresher synced value
        // wins; an offset set before caching was enabled is not written until the next setOffset.
        if (offset == null && diskCache.contains(OFFSET)) {
            offset = diskCache.getLong(OFFSET, 0);
        }
    }

    public static synchronized boolean hasTheTime() {
        return offset != null;
    }

    /** NTP time in milliseconds since the epoch. */
    public static synchronized long now() throws MissingTimeDataException {
        if (offset == null) {
            throw new MissingTimeDataException("no NTP time synced yet");
        }
        // The offset is added to the device clock, so a clock reading of 1,000,000 ms with an
        // offset of 595 gives 1,000,595.
        return System.currentTimeMillis() + offset;
    }

    static synchronized void setOffset(long newOffset) {
        offset = newOffset;
        if (diskCache != null) {
            // apply writes asynchronously, so the in-memory offset is current at once and the
            // stored copy follows.
            diskCache.edit().putLong(OFFSET, newOffset).apply();
        }
    }
}
