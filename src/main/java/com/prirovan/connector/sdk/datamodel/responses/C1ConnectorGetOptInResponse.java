/*
 * Has no fields; toString alone is declared and passes this instance to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One opt-in of a user.
 */
public class C1ConnectorGetOptInResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
