/*
 * Bridges a web page to the connector. The page calls postMessage under INTERFACE_NAME with a JSON
 * string. The ticket from it is stored on the connector, then a service session is requested for
 * the given service id, and the result goes to the callback passed in.
 */
package com.prirovan.connector.sdk.web;

import android.webkit.JavascriptInterface;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript interface of a web view: a page posts JSON with sessionToken, ticket and serviceId,
 * and the connector creates the service session from that ticket.
 */
public class C1ConnectorServiceSessionMessageHandler {
    public static final String INTERFACE_NAME = "C1ConnectorServiceSession";

    private final C1Connector connector;
    private final WebServiceCallback<C1ConnectorSessionResponse> callback;

    public C1ConnectorServiceSessionMessageHandler(C1Connector connector, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            connector.setServiceTicket(json.optString("ticket"));
            connector.createServiceSession(json.optString("serviceId"), callback);
        } catch (JSONException | PreferencesException e) {
            callback.onFailure(e);
        }
    }
}
