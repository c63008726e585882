/*
 * Collects the outcomes of a fixed number of web service calls and reports them together: each
 * addOn method records one success, failure or cancellation and then checks whether the outcomes
 * add up to the expected count. All methods synchronize on the helper, so callbacks from different
 * threads update the lists and counter one at a time.
 */
package com.prirovan.connector.sdk.remoting;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class WebServiceCallbacksInvocationHelper<T> {

    /*  PROPERTIES  */
    private int invocations;
    private OnInvocationsDoneListener callback;
    private List<T> successes;
    private List<Exception> exceptions;
    private int cancellations;

    /*  CONSTRUCTOR  */
    public WebServiceCallbacksInvocationHelper(int invocations, OnInvocationsDoneListener<T> callback) {
        this.invocations = invocations;
        this.callback = callback;
        this.successes = new ArrayList<>();
        this.exceptions = new ArrayList<>();
    }

    /*  PRIVATE METHODS  */
    private synchronized void invokeCallback() {
        // The sum test covers the first two; e.g. with invocations 3, one success, one failure and
        // one cancel make 3 and fire the listener.
        if (successes.size() == this.invocations ||
                cancellations == this.invocations ||
                successes.size() + exceptions.size() + cancellations == this.invocations) {
            callback.onInvocationsDone(this.invocations, successes, exceptions, cancellations);
        }
    }

    /*  PUBLIC METHODS  */
    public synchronized void addOnCancel() {
        cancellations++;
        invokeCallback();
    }

    public synchronized void addOnFailure(Exception exception) {
        exceptions.add(exception);
        invokeCallback();
    }

    public synchronized void addOnSuccess(T data) {
        successes.add(data);
        invokeCallback();
    }

    /*  INTERFACE  */
    public interface OnInvocationsDoneListener<T> {
        void onInvocationsDone(int invocations, List<T> successes, List<Exception> exceptions, int cancellations);
    }
}
