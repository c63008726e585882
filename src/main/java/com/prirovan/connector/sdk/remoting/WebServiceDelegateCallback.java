package com.prirovan.connector.sdk.remoting;

/**
 * utility class used to delegate the callback methods
 * @param <T> the class to be used for callback's response
 */
public class WebServiceDelegateCallback<T> implements WebServiceCallback<T> {
    private final WebServiceCallback<T> delegate;

    /**
     * Delegate must not be null; each method would throw on it.
     */
    public WebServiceDelegateCallback(WebServiceCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCancel() {
        this.delegate.onCancel();
    }

    @Override
    public void onFailure(Exception exception) {
        this.delegate.onFailure(exception);
    }

    @Override
    public void onSuccess(ApiResponseStatus status, T data) {
        this.delegate.onSuccess(status, data);
    }
}
