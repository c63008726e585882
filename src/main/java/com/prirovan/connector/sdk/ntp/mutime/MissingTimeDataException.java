/*
 * A checked exception, so callers of MuTime.now must catch it or declare it.
 */
package com.prirovan.connector.sdk.ntp.mutime;

/**
 * Thrown when the synced time is asked for before any NTP sync succeeded.
 */
public class MissingTimeDataException extends Exception {
    public MissingTimeDataException(String message) {
        super(message);
    }
}
