/*
 * Wraps an array of UserPropertyParameterInfo; the constructor keeps the caller's array reference,
 * so later edits to that array show up here.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the add-multiple-user-properties call.
 */
public class MultipleUserPropertiesParameterInfo {

    private UserPropertyParameterInfo[] properties;

    public MultipleUserPropertiesParameterInfo(UserPropertyParameterInfo[] properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
