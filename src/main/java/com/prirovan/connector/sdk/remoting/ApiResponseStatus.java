/*
 * Two outcomes that response handling reports back to callers.
 */
package com.prirovan.connector.sdk.remoting;

/**
 * Status of an API response; an error body's "status" field is matched by name, ignoring case.
 */
public enum ApiResponseStatus {
    OK,
    ERROR;

    /**
     * Null, or any text other than OK, yields ERROR, so unknown statuses count as errors.
     */
    public static ApiResponseStatus matchResponseStatus(String status) {
        return OK.name().equalsIgnoreCase(status) ? OK : ERROR;
    }
}
