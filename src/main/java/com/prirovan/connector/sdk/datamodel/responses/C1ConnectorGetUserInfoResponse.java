/*
 * Contains no fields; the single declared member, toString, hands this object to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Information on a user.
 */
public class C1ConnectorGetUserInfoResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
