/*
 * Receives the C1 connector's service-ticket result and maps it onto a ResultCallback. Success
 * only signals onSuccess; the response content is not read. Failure and cancel are logged,
 * reported through C1SessionManager.reportC1Failure and recorded with logLoginFailure before the
 * callback hears of them.
 */
package app.c1login;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import logging.Logger;

public final class ServiceTicketCallback implements WebServiceCallback<C1ConnectorGetServiceTicketResponse> {

    public final C1SessionManager session;

    public final C1SessionCoroutines.ResultCallback callback;

    public ServiceTicketCallback(C1SessionManager session, C1SessionCoroutines.ResultCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final ApiResponseStatus apiResponseStatus, final C1ConnectorGetServiceTicketResponse o) {
        final C1ConnectorGetServiceTicketResponse response = (C1ConnectorGetServiceTicketResponse)o;
        callback.onSuccess();
    }

    @Override
    public final void onFailure(final Exception e) {
        Logger.instance.e(e, "c1CreateServiceTicket Failure");
        // The report includes the exception's localized message.
        C1SessionManager.reportC1Failure("c1CreateServiceTicket - onFailure " + e.getLocalizedMessage());
        session.logLoginFailure("c1CreateServiceTicket");

        // Failure goes to onError here, whereas C1GlobalSessionCallback calls onFailure.
        callback.onError(e);
    }

    @Override
    public final void onCancel() {
        Logger.instance.w("c1CreateServiceTicket Canceled");
        C1SessionManager.reportC1Failure("c1CreateServiceTicket - onCancel");
        session.logLoginFailure("c1CreateServiceTicket");

        callback.onCancel();
    }
}
