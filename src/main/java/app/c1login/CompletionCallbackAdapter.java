/*
 * Passes a connector webservice callback through to a ResultCallback: success, failure and
 * cancellation map directly across, the response value is ignored and onError is never called
 * here.
 */
package app.c1login;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

/**
 * Forwards a C1 webservice callback to a result callback.
 */
public final class CompletionCallbackAdapter implements WebServiceCallback<Void> {

    public final C1SessionCoroutines.ResultCallback callback;

    public CompletionCallbackAdapter(C1SessionCoroutines.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponseStatus apiResponseStatus, Void result) {
        callback.onSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFailure(e);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
