/*
 * Injectable holder whose constructor creates one Gson instance per sink.
 */
package app.network;

import com.google.gson.Gson;

import javax.inject.Inject;

public final class PaywallEventSink {
    public final Gson gson;

    @Inject
    public PaywallEventSink() {
        gson = new Gson();
    }
}
