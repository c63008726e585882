/*
 * Declares no fields; toString is its single member and hands this object to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer to an account state change.
 */
public class C1ConnectorUpdateUserAccountStateResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
