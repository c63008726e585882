/*
 * Holds no fields; its one member, toString, defers to ModelPrinter.printCompleteObject for this
 * instance.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The account state of a user.
 */
public class C1ConnectorGetUserStateResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
