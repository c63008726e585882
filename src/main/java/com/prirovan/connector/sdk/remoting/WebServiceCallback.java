/*
 * Receives the outcome of one call.
 */
package com.prirovan.connector.sdk.remoting;

/**
 * Result of an asynchronous web service call: exactly one of the three methods is called.
 */
public interface WebServiceCallback<T> {
    /**
     * response may be null for calls without a body.
     */
    void onSuccess(ApiResponseStatus status, T response);

    void onCancel();

    void onFailure(Exception exception);
}
