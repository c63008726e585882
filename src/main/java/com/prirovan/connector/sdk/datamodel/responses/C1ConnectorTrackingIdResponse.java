/*
 * Carries one tracking id, set by the constructor and returned unchanged by its getter; null is
 * accepted and stays null.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A tracking id.
 */
public class C1ConnectorTrackingIdResponse {

    private String tracking_id;

    public C1ConnectorTrackingIdResponse(String tracking_id) {
        this.tracking_id = tracking_id;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
