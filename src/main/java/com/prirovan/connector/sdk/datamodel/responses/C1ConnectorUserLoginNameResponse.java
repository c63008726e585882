/*
 * Has no fields; its only member, toString, defers to ModelPrinter.printCompleteObject for this
 * instance.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The login name of a user.
 */
public class C1ConnectorUserLoginNameResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
