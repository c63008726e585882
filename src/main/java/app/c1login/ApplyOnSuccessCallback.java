package app.c1login;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

/**
 * Runs the given callback when the webservice call succeeds.
 * Failure and cancellation are ignored.
 */
public final class ApplyOnSuccessCallback implements WebServiceCallback<Void> {

    public final C1SessionManager.VoidCallback done;

    public ApplyOnSuccessCallback(C1SessionManager.VoidCallback done) {
        this.done = done;
    }

    @Override
    public void onSuccess(ApiResponseStatus apiResponseStatus, Void aVoid) {
        done.apply();
    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onCancel() {

    }
}
