/*
 * Declares no fields; its only member is toString, which defers to
 * ModelPrinter.printCompleteObject for this instance.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer to an Apple sign-in.
 */
public class C1ConnectorAppleSignInResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
