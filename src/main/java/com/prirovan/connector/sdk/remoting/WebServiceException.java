/*
 * Checked exception carrying the numeric status of a failed call alongside its message.
 */
package com.prirovan.connector.sdk.remoting;

/**
 * A failed web service call with its HTTP-like status code.
 */
public class WebServiceException extends Exception {
    /**
     * Public and final, so handlers read it directly; either constructor sets it once.
     */
    public final int status;

    public WebServiceException(int status, String message) {
        super(message);
        this.status = status;
    }

    public WebServiceException(int status, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
    }
}
