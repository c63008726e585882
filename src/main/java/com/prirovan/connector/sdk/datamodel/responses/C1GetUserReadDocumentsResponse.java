/*
 * Declares no fields; the only member, toString, passes this object to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One read document.
 */
public class C1GetUserReadDocumentsResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
