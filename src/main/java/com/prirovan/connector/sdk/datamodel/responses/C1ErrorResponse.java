/*
 * Holds a status string and an array of C1ErrorReason; both getters return the stored values as
 * they are, the array without copying, or null when absent.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.remoting.C1ErrorReason;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Error body of a failed call.
 */
public class C1ErrorResponse {

    private String status;
    private C1ErrorReason[] errors;

    public String getStatus() {
        return status;
    }

    public C1ErrorReason[] getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
