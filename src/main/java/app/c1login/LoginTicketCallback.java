/*
 * Turns the login-ticket response into a ResultCallback outcome; the ticket data is not read, so
 * success only signals completion. Failures and cancellations are logged and counted as login
 * failures in analytics before being passed on.
 */
package app.c1login;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import logging.Logger;

public final class LoginTicketCallback implements WebServiceCallback<C1ConnectorGetLoginTicketResponse> {

    public final C1SessionManager manager;
    public final C1SessionCoroutines.ResultCallback callback;

    public LoginTicketCallback(C1SessionManager manager, C1SessionCoroutines.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorGetLoginTicketResponse data) {
        callback.onSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        Logger.debugLogger.e(e,"c1CreateLoginTicket Failure");
        manager.logLoginFailure("c1CreateLoginTicket");
        // The exception is passed on unchanged, so a ContinuationResultCallback resumes with it
        // and the awaiting call throws it.
        callback.onFailure(e);
    }

    @Override
    public void onCancel() {
        Logger.debugLogger.w("c1CreateLoginTicket Canceled");
        manager.logLoginFailure("c1CreateLoginTicket");
        callback.onCancel();
    }
}
