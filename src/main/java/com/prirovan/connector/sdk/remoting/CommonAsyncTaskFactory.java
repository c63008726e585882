package com.prirovan.connector.sdk.remoting;

import android.content.Context;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;

import retrofit2.Call;

/**
 * Creates the task that runs a web service call and reports to its callback.
 */
public interface CommonAsyncTaskFactory {
    <T> CommonAsyncTask<T> create(Call<T> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<T> callback);

    <T> CommonAsyncTask<T> create(Call<T> call, int successCode, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<T> callback);
}
