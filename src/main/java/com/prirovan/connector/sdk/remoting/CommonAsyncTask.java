/*
 * Base type for tasks that run one call off the main thread.
 */
package com.prirovan.connector.sdk.remoting;

import android.os.AsyncTask;
import android.util.Pair;

/**
 * A background web service task whose result is the response status and payload.
 */
public abstract class CommonAsyncTask<F> extends AsyncTask<Void, Void, Pair<ApiResponseStatus, F>> {
    /**
     * Starts the task; subclasses choose how.
     */
    public abstract void executeTask();
}
