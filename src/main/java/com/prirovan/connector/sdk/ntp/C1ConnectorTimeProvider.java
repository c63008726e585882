/*
 * Separates synced time, raw device time and the offset between them, and lets callers switch
 * synchronisation on or off, start it or stop it.
 */
package com.prirovan.connector.sdk.ntp;

import java.util.Date;

/**
 * Time source of the SDK: NTP-synchronised time where available, else the device clock.
 */
public interface C1ConnectorTimeProvider {
    Date getLastSuccessfulTimeSync();

    Date getSyncedTime();

    Long getTimeOffset();

    void setShouldSyncTime(boolean shouldSyncTime);

    void stopSynchronization();

    /**
     * Reports completion through TimeSyncCallback instead of a return value, unlike
     * synchronizeTimeIfNeeded, which answers with a boolean.
     */
    void synchronizeTime(TimeSyncCallback callback);

    boolean synchronizeTimeIfNeeded();

    Date getSystemTime();

    Date getTime();

    boolean isSynchronized();

    boolean isTimeSyncEnabled();

    /**
     * Told when a time synchronisation has finished, with the synced time (null when none).
     */
    interface TimeSyncCallback {
        void onFinish(boolean success, Date syncedTime);
    }
}
