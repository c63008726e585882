/*
 * Handles the entitlements request started by loadEntitlements. On success the entitlements go to
 * entitlementsCallback and doneCallback is not called. On failure or cancellation a protocol
 * report is sent and doneCallback runs so the waiting flow can continue.
 */
package app.c1login;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

public final class GetEntitlementsCallback implements WebServiceCallback<C1ConnectorGetEntitlementsResponse> {
    public final C1SessionManager.EntitlementsCallback entitlementsCallback;
    public final C1SessionManager manager;
    public final C1SessionManager.VoidCallback doneCallback;

    public GetEntitlementsCallback(C1SessionManager manager, C1SessionManager.EntitlementsCallback entitlementsCallback, C1SessionManager.VoidCallback doneCallback) {
        this.manager = manager;
        this.entitlementsCallback = entitlementsCallback;
        this.doneCallback = doneCallback;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorGetEntitlementsResponse data) {
        Entitlement[] entitlements = data.getEntitlements();
        String result = this.manager.entitlementIdsToString(entitlements);
        entitlementsCallback.onEntitlements(data.getEntitlements());
    }

    @Override
    public void onFailure(Exception e) {
        // The report tag holds the failure message, for example "c1GetEntitlementsForUser Failure:
        // timeout", which groups these failures in the crash reporter.
        manager.sendProtocolReport("c1GetEntitlementsForUser Failure: "+e.getMessage());
        doneCallback.apply();
    }

    @Override
    public void onCancel() {
        manager.sendProtocolReport("c1GetEntitlementsForUser Canceled");
        doneCallback.apply();
    }
}
