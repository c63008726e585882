/*
 * Receives the C1 connector's global-session result and forwards it to a ResultCallback. On
 * success it stores the session user's id under "tempC1UserId", which AppHelper.getTempC1UserId
 * reads back. On failure or cancel it logs and records the attempt through the session manager.
 * Each outcome calls exactly one callback method.
 */
package app.c1login;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import logging.Logger;

public final class C1GlobalSessionCallback implements WebServiceCallback<C1ConnectorSessionResponse> {

    public final C1SessionManager session;

    public final C1SessionCoroutines.ResultCallback callback;

    public C1GlobalSessionCallback(C1SessionManager session, C1SessionCoroutines.ResultCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final ApiResponseStatus apiResponseStatus, final C1ConnectorSessionResponse o) {
        final C1ConnectorSessionResponse response = (C1ConnectorSessionResponse)o;
        response.getSession().getId();
        response.getSession().getUser().getId();
        String tempC1UserId = response.getSession().getUser().getId();
        // Stored synchronously before onSuccess, so the callback can read the id as soon as it is
        // notified.
        session.sharedPreferences.putStringSynchronously("tempC1UserId", tempC1UserId);

        callback.onSuccess();
    }

    @Override
    public final void onFailure(final Exception e) {
        Logger.instance.e(e, "c1CreateGlobalSession Failure");
        // Failure and cancel both record the same step name.
        session.logLoginFailure("c1CreateGlobalSession");

        callback.onFailure(e);
    }

    @Override
    public final void onCancel() {
        Logger.instance.w("c1CreateGlobalSession Canceled");
        session.logLoginFailure("c1CreateGlobalSession");

        callback.onCancel();
    }
}
