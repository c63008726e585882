/*
 * No fields are declared here; toString is the only member and delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The master data of a user.
 */
public class C1ConnectorGetUserMasterDataResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
