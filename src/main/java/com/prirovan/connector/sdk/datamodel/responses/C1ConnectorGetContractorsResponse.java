package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The contractors of a user.
 */
public class C1ConnectorGetContractorsResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
