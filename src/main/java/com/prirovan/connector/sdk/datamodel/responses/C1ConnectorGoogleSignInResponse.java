/*
 * Declares no fields; toString is its only member, passing this object to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer to a Google sign-in.
 */
public class C1ConnectorGoogleSignInResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
