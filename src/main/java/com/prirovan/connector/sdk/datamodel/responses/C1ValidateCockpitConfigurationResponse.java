/*
 * Contains no fields; its single declared member, toString, delegates this instance to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer to a cockpit configuration check.
 */
public class C1ValidateCockpitConfigurationResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
