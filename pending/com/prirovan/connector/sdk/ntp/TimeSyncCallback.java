package com.prirovan.connector.sdk.ntp;

import java.util.Date;

/**
 * Told when a time synchronisation has finished, with the synced time (null when none).
 */
public interface TimeSyncCallback {
    void onFinish(boolean success, Date syncedTime);
}
