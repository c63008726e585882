/*
 * Has no fields; its only declared member, toString, defers to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer to an OAuth sign-in.
 */
public class C1ConnectorOAuthLoginResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
