/*
 * Adapts each Retrofit call so that a successful body arrives already paired with OK, then passes
 * it to ErrorHandlingAsyncTask with the time provider, settings, context and callback. The adapter
 * supports only synchronous execute, so the task must run the call itself. Cancel, request,
 * timeout and the state queries go straight to the wrapped call.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;
import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes ErrorHandlingAsyncTasks; a successful body is wrapped as an OK result.
 */
public class ErrorHandlingCommonAsyncTaskFactory implements CommonAsyncTaskFactory {

    @Override
    public <T> CommonAsyncTask<T> create(Call<T> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<T> callback) {
        return new ErrorHandlingAsyncTask<>(new WrappingCall<>(call), timeProvider, connectorSettings, context, callback);
    }

    @Override
    public <T> CommonAsyncTask<T> create(Call<T> call, int successCode, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<T> callback) {
        // successCode is passed on to the task unchanged.
        return new ErrorHandlingAsyncTask<>(new WrappingCall<>(call), successCode, timeProvider, connectorSettings, context, callback);
    }

    private static class WrappingCall<T> implements Call<Wrapped<T>> {
        private final Call<T> call;

        WrappingCall(Call<T> call) {
            this.call = call;
        }

        @Override
        public Response<Wrapped<T>> execute() throws IOException {
            Response<T> response = call.execute();
            if (!response.isSuccessful()) {
                // An error response keeps its error body and raw response so the task can read the
                // server's error, and no Wrapped value is built.
                return Response.error(response.errorBody(), response.raw());
            }
            T body = response.body();
            // A null body, as a Void call always has, is still wrapped as OK.
            Wrapped<T> wrapped = () -> Pair.create(ApiResponseStatus.OK, body);
            return Response.success(wrapped, response.raw());
        }

        @Override
        public void enqueue(Callback<Wrapped<T>> callback) {
            // Only execute is supported, so an enqueue attempt fails at once.
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public Call<Wrapped<T>> clone() {
            // Clones the inner call, since a Retrofit call runs only once; the copy can be
            // executed again on its own.
            return new WrappingCall<>(call.clone());
        }

        @Override
        public Request request() {
            return call.request();
        }

        @Override
        public Timeout timeout() {
            return call.timeout();
        }
    }
}
