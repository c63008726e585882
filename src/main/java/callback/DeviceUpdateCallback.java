/*
 * Callback for the SDK device update call that only writes each outcome to the Timber log;
 * success, cancel and failure change no state and nothing is retried.
 */
package callback;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import timber.log.Timber;

/** Callback of the device update after registration: the result is only logged. */
public final class DeviceUpdateCallback implements WebServiceCallback<C1ConnectorTrackingIdResponse> {
    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse response) {
        Timber.d("updateDeviceOnService - onSuccess");
    }

    @Override
    public void onCancel() {
        Timber.d("updateDeviceOnService - onCancel");
    }

    @Override
    public void onFailure(Exception exception) {
        // Failures are logged at error level with the exception attached, so its stack trace is
        // logged too.
        Timber.e(exception, "updateDeviceOnService - onFailure");
    }
}
