/*
 * Runs a Retrofit call off the main thread and turns its outcome into one WebServiceCallback
 * event. doInBackground synchronizes time if needed, executes the call, classifies the HTTP code
 * and either returns the unwrapped payload or stores an exception in exc. onPostExecute then uses
 * the call's cancel flag and exc to choose onCancel, onFailure or onSuccess, so exc is the only
 * channel for errors between the two phases.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.util.DialogUtils;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.lang.ref.WeakReference;
import java.net.SocketException;

import exceptions.CallInterruptedException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Executes a Retrofit call in the background and reports the unwrapped result or the error to a WebServiceCallback.
 * @param <E> the wrapped response type returned by the call
 * @param <F> the payload type unwrapped from the E instance
 */
public class ErrorHandlingAsyncTask<E extends Wrapped<F>, F> extends CommonAsyncTask<F> {
    private WebServiceCallback<F> callback;
    private Call<E> call;
    /**
     * Extra HTTP code accepted as success besides 200 to 399; the default 200 adds nothing, while
     * a code of 400 or more also lets a missing body count as OK.
     */
    private int additionalSuccessCode = 200;
    /**
     * Written in doInBackground and read in onPostExecute; null there means success, or a cancel
     * detected before the request ran.
     */
    private Exception exc;

    private C1ConnectorTimeProvider timeProvider;
    private C1ConnectorSettings connectorSettings;
    /**
     * Held weakly so the task does not keep the context alive; it is used only to broadcast the
     * API result.
     */
    private WeakReference<Context> weakContext;

    public ErrorHandlingAsyncTask(Call<E> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context c, WebServiceCallback<F> callback) {
        this.callback = callback;
        this.call = call;
        this.timeProvider = timeProvider;
        this.connectorSettings = connectorSettings;
        this.weakContext = new WeakReference<>(c);
    }

    public ErrorHandlingAsyncTask(Call<E> call, int successCode, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context c, WebServiceCallback<F> callback) {
        this.callback = callback;
        this.call = call;
        this.additionalSuccessCode = successCode;
        this.timeProvider = timeProvider;
        this.connectorSettings = connectorSettings;
        this.weakContext = new WeakReference<>(c);
    }

    @Override
    public Pair<ApiResponseStatus, F> doInBackground(Void... voids) {
        try {
            if (call.isCanceled()) {
                // Returns without setting exc, so onPostExecute sees the cancel flag and calls
                // onCancel.
                return null;
            }

            timeProvider.synchronizeTimeIfNeeded();

            C1Logger.verbose(call.request().url().toString());

            Response<E> response = call.execute();

            int code = response.code();

            // A 204 carries no body, so it is reported as OK with null data before any unwrap is
            // tried.
            if (code == 204) return Pair.create(ApiResponseStatus.OK, null);

            // Example: with additionalSuccessCode 404 a 404 enters this branch; with the default
            // 200 only 200 to 399 do.
            if ((code >= 200 && code < 400) || code == additionalSuccessCode) {

                // Only when the extra success code is an error code may the body be missing, e.g.
                // a 404 without body gives OK and null.
                if (additionalSuccessCode >= 400 && response.body() == null) {
                    return Pair.create(ApiResponseStatus.OK, null);
                }

                Pair<ApiResponseStatus, F> unwrapped = response.body().unwrap();
                // A body whose own status is ERROR falls through to the error handling below
                // despite the success code.
                if (unwrapped.first != ApiResponseStatus.ERROR)
                    return Pair.create(ApiResponseStatus.OK, unwrapped.second);
            }

            // An error body is parsed for the server's error reasons; without one only the code
            // and HTTP message are kept.
            if (response.errorBody() != null) {
                exc = new C1ConnectorWebServiceException(response.errorBody().string(), response.message(), response.code());
            } else {
                exc = new WebServiceException(response.code(), response.message(), null);
            }
        } catch (Exception e) {
            // Any exception, network or interruption included, is stored so onPostExecute can
            // decide between cancel and failure.
            exc = e;
        }

        return null;
    }

    @Override
    public void onPostExecute(Pair<ApiResponseStatus, F> results) {
        if (callback == null) {
            return;
        }

        // Cancel is checked first, so a canceled call reports onCancel even when exc was set.
        if (call.isCanceled()) {
            C1Logger.verbose("call is canceled");
            callback.onCancel();
        } else if (exc != null) {

            if (exc instanceof WebServiceException) {
                C1Logger.verbose("failure - webserviceException");
                callback.onFailure(exc);
            } else if (exc instanceof SocketException || exc instanceof CallInterruptedException) {
                C1Logger.verbose("call canceled  -  " + exc.getMessage());
                callback.onCancel();
            } else if (exc instanceof C1ConnectorWebServiceException) {
                C1Logger.verbose("failure - bad request  -  " + ((C1ConnectorWebServiceException) exc).getErrorString());
                C1ConnectorWebServiceException e = (C1ConnectorWebServiceException) exc;
                // Rewrapped so the callback gets a WebServiceException carrying the server code
                // and the joined error reasons as its message.
                callback.onFailure(new WebServiceException(e.getResponseCode(), e.getErrorString(), exc));
            } else {
                C1Logger.verbose("failure - bad request  -  " + exc.getMessage());
                // Any other exception is reported as code 400 with its own message.
                callback.onFailure(new WebServiceException(400, exc.getMessage(), exc));
            }
        } else {
            C1Logger.verbose("success");
            callback.onSuccess(results.first, results.second);

            // The broadcast comes after onSuccess and carries the status name and a printout of
            // the payload.
            if (connectorSettings.isApiOutputEnabled()) {
                if (weakContext != null) {
                    Context c = weakContext.get();
                    DialogUtils.broadcastApiResult(c, results.first.name(), ModelPrinter.printCompleteObject(results.second));
                }
            }
        }
    }

    @Override
    public void executeTask() {
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so requests from these
        // tasks do not overlap.
        executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}
