/*
 * Supplies the current time from NTP when a synced time is available and from the system clock
 * otherwise, and decides when to resynchronize. A sync resolves the three hosts and runs the NTP
 * algorithm through Ntp. On success it stores the wall-clock time of the sync in private shared
 * preferences, and getNtpNow then reads the time from MuTime. trySynchronizeTime uses that stored
 * timestamp to attempt at most one sync per instance when none is recorded or it is over a day
 * old. The async entry points run work on AsyncTask's serial executor and report through
 * TimeSyncCallback. The enabled flag decides whether getTime may use the synced time.
 */
package com.prirovan.connector.sdk.ntp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.ntp.mutime.MissingTimeDataException;
import com.prirovan.connector.sdk.ntp.mutime.MuTime;
import com.prirovan.connector.sdk.ntp.mutime.Ntp;

import java.net.InetAddress;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default implementation for {@link C1ConnectorTimeProvider} interface
 */
public class C1ConnectorTimeProviderImpl implements C1ConnectorTimeProvider {
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMAN);
    private static DecimalFormat SECONDS_FORMAT = new DecimalFormat("#0.0000");

    // NTP servers queried for time synchronization
    private static String[] NTP_SERVERS = new String[]{"time.google.com", "time.apple.com", "pool.ntp.org"};
    /**
     * Used both as the host resolution timeout and as the NTP algorithm timeout.
     */
    private static int REQUEST_TIMEOUT_MS = 5000; // 5 seconds

    // Refresh time period in ms
    private final static Long REFRESH_PERIOD_MS = 24 * 60 * 60 * 1000L; // one day
    // Constants
    private final static String TIME_PREFERENCES = "com.prirovan.connector.sdk.timeprovider";
    /**
     * Stores epoch milliseconds of the last successful sync; -1 means none, either never written
     * or reset by stopSynchronization.
     */
    private final static String LAST_TIME_SYNC = "last_time_sync";
    // Preferences
    private final SharedPreferences sharedPref;
    // Synchronization status
    private boolean isTimeSyncEnabled = true;
    /**
     * Once set, trySynchronizeTime never attempts another sync on this instance, even after a
     * failure or after a day passes.
     */
    private boolean isTimeSyncTried = false;

    public C1ConnectorTimeProviderImpl(Context context) {
        if (!MuTime.diskCacheEnabled()) {
            MuTime.enableDiskCaching(context);
        }
        sharedPref = context.getSharedPreferences(
                TIME_PREFERENCES, Context.MODE_PRIVATE);
    }

    private Long getNtpNow() {
        if (!MuTime.hasTheTime()) {
            return null;
        }
        Long now = null;
        try {
            // MuTime.now can still throw MissingTimeDataException after hasTheTime; the trace is
            // printed and null is returned.
            now = MuTime.now();
        } catch (MissingTimeDataException e) {
            e.printStackTrace();
        }
        return now;
    }

    private void logOffset(Long offset, Date dateTime) {
        // Converts milliseconds to seconds, e.g. an offset of 1500 is printed as "1.5000".
        String offsetString = offset != null ? SECONDS_FORMAT.format(offset / 1000f) : "null";
        String dateTimeString = dateTime != null ? DATE_FORMAT.format(dateTime) : "null";
        C1Logger.verbose("Current system time: " + DATE_FORMAT.format(getSystemTime()));
        C1Logger.verbose("Current synced time: " + dateTimeString + " (offset: " + offsetString + "s)");
    }

    private void storeLastTimeSync(Long time) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(LAST_TIME_SYNC, time);
        // commit writes synchronously, so the timestamp is persisted before the method returns.
        editor.commit();
    }

    private boolean trySynchronizeTime() {
        long lastTimeSync = sharedPref.getLong(LAST_TIME_SYNC, -1);
        // Example: a sync 25 hours ago gives 90,000,000 ms, above the 86,400,000 ms period, so a
        // sync is due; a -1 also forces one.
        boolean shouldSync = lastTimeSync < 0 || (System.currentTimeMillis() - lastTimeSync) > REFRESH_PERIOD_MS;
        if (!isTimeSyncTried && shouldSync) {
            isTimeSyncTried = true;
            return updateAndLogTime();
        } else {
            // Reached when no sync is due or one was already tried; returns true even if that
            // earlier attempt failed and no synced time exists.
            Long ntpNow = getNtpNow();
            C1Logger.verbose("[synchronizeTimeIfNeeded] no sync required. Synced time: " + (ntpNow != null ? DATE_FORMAT.format(ntpNow) : "null"));
            C1Logger.verbose("[synchronizeTimeIfNeeded] current system time: " + DATE_FORMAT.format(getSystemTime()));
            return true;
        }
    }

    private boolean updateAndLogTime() {
        long beginAt = System.currentTimeMillis();
        C1Logger.verbose("[updateAndLogTime] start sync");
        boolean success = updateTime();
        long duration = System.currentTimeMillis() - beginAt;
        C1Logger.verbose("[updateAndLogTime] success: " + success +
                " sync duration: " + SECONDS_FORMAT.format((float) duration / 1000) + "s");
        C1Logger.verbose("[updateAndLogTime] current system time: " + DATE_FORMAT.format(getSystemTime()));
        C1Logger.verbose("[updateAndLogTime] current synced time: " + (getSyncedTime() == null ? "null" : DATE_FORMAT.format(getSyncedTime())));
        return success;
    }

    private boolean updateTime() {
        try {
            InetAddress[] ntpHosts = Ntp.resolveMultipleNtpHosts(REQUEST_TIMEOUT_MS, NTP_SERVERS);
            // Any exception from resolution or the algorithm is logged and yields false; a failed
            // run leaves the stored timestamp unchanged.
            boolean isSuccess = Ntp.performNtpAlgorithm(REQUEST_TIMEOUT_MS, ntpHosts);

            if (isSuccess) { // Sync request succeeded
                storeLastTimeSync(System.currentTimeMillis());
                return true;
            }
        } catch (Exception e) {
            C1Logger.error("[updateTime] sync exception: " + e);
        }
        return false;
    }

    @Override
    public Date getLastSuccessfulTimeSync() {
        long lastTimeSync = sharedPref.getLong(LAST_TIME_SYNC, -1);
        // The check for a positive value makes the -1 written by stopSynchronization read as "no
        // sync".
        if (lastTimeSync > 0) {
            return new Date(lastTimeSync);
        }
        return null;
    }

    @Override
    public Date getSyncedTime() {
        Long time = getNtpNow();
        return time != null ? new Date(time) : null;
    }

    /**
     * Offset between system time and synced time in milliseconds (positive when system time is
     * ahead of synced time, negative otherwise)
     */
    @Override
    public Long getTimeOffset() {
        Date now = getSyncedTime();
        Long offset = null;
        if (now != null) {
            // Example: system time 10,000 and synced time 9,200 give +800, meaning the system
            // clock is 800 ms ahead.
            offset = System.currentTimeMillis() - now.getTime();
        }
        logOffset(offset, now);
        return offset;
    }

    @Override
    public void setShouldSyncTime(boolean shouldSyncTime) {
        isTimeSyncEnabled = shouldSyncTime;
        if (!shouldSyncTime) {
            // Passing true only sets the flag; it neither resets isTimeSyncTried nor starts a
            // sync.
            stopSynchronization();
        }
    }

    @Override
    public void stopSynchronization() {
        isTimeSyncEnabled = false;
        // Reset to default state
        storeLastTimeSync(-1L);
        C1Logger.verbose("disable time sync");
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void synchronizeTime(TimeSyncCallback callback) {
        // Runs updateAndLogTime directly, ignoring the enabled flag, the refresh period and
        // isTimeSyncTried; the serial executor keeps queued sync tasks from overlapping.
        new SyncTimeTask(callback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return updateAndLogTime();
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public boolean synchronizeTimeIfNeeded() {
        C1Logger.verbose("[synchronizeTimeIfNeeded] isTimeSyncEnabled: " + isTimeSyncEnabled);
        // When sync is disabled this returns true without any network access.
        return !isTimeSyncEnabled || trySynchronizeTime();
    }

    @SuppressLint("StaticFieldLeak")
    public void synchronizeTimeIfNeededAsync(TimeSyncCallback callback) {
        new SyncTimeTask(callback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return synchronizeTimeIfNeeded();
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public Date getSystemTime() {
        return new Date();
    }

    @Override
    public Date getTime() {
        // The synced time is used only while sync is enabled; otherwise the system clock is
        // returned even if NTP time is held.
        if (isTimeSyncEnabled && getSyncedTime() != null) {
            return getSyncedTime();
        } else {
            return getSystemTime();
        }
    }

    @Override
    public boolean isSynchronized() {
        return isTimeSyncEnabled && getSyncedTime() != null;
    }

    @Override
    public boolean isTimeSyncEnabled() {
        return isTimeSyncEnabled;
    }

    /**
     * Inner class, so onPostExecute can read getSyncedTime of the enclosing provider; each
     * anonymous subclass supplies the background work.
     */
    public abstract class SyncTimeTask extends AsyncTask<Void, Void, Boolean> {
        private TimeSyncCallback callback;

        public SyncTimeTask(TimeSyncCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // onPostExecute runs on the main thread; the synced time passed here is null when no
            // NTP time is held.
            callback.onFinish(success, getSyncedTime());
        }
    }
}
