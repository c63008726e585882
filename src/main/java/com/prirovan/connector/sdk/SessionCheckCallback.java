/*
 * Chains a session check onto another call: when that call succeeds, the connector checks the
 * global session for the stored service id and reports to the second callback.
 */
package com.prirovan.connector.sdk;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceDelegateCallback;

class SessionCheckCallback extends WebServiceDelegateCallback<Void> {

    private final C1Connector connector;
    private final String serviceId;
    private final WebServiceCallback callback;

    public SessionCheckCallback(C1Connector connector, WebServiceCallback superCallback, String serviceId, WebServiceCallback callback) {
        super(superCallback);
        this.connector = connector;
        this.serviceId = serviceId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, Void result) {
        // checkGlobalSession is package-private, so this class must stay in the connector's
        // package.
        this.connector.checkGlobalSession(this.serviceId, this.callback);
    }
}
