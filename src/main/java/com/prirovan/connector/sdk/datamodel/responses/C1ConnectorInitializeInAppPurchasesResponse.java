/*
 * Records the result of one run: a count, two flags and six lists of ids sorted into succeeded and
 * failed for acknowledging, registering and assigning. All values come straight from the
 * constructor, and only toString reads them.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import java.util.ArrayList;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Outcome of the in-app purchase initialisation: which purchases were acknowledged, registered and assigned, and which failed.
 */
public class C1ConnectorInitializeInAppPurchasesResponse {

    private int purchases_count;
    private boolean success;
    private boolean updated;
    private ArrayList<String> acknowledged;
    private ArrayList<String> failed_acknowledged;
    private ArrayList<String> registered;
    private ArrayList<String> failed_registered;
    private ArrayList<String> assigned;
    private ArrayList<String> failed_assigned;

    /**
     * Nothing is derived or checked here: success need not match the failed lists and
     * purchases_count need not equal any list size, so the caller keeps them consistent; the lists
     * are kept by reference.
     */
    public C1ConnectorInitializeInAppPurchasesResponse(int purchases_count, boolean success, boolean updated, ArrayList<String> acknowledged, ArrayList<String> failed_acknowledged, ArrayList<String> registered, ArrayList<String> failed_registered, ArrayList<String> assigned, ArrayList<String> failed_assigned) {
        this.purchases_count = purchases_count;
        this.success = success;
        this.updated = updated;
        this.acknowledged = acknowledged;
        this.failed_acknowledged = failed_acknowledged;
        this.registered = registered;
        this.failed_registered = failed_registered;
        this.assigned = assigned;
        this.failed_assigned = failed_assigned;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
