/*
 * Pairs a property name with its value; only the value has a getter, so toString through
 * ModelPrinter is the only reader of name.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One user property (name and value).
 */
public class UserPropertyParameterInfo {

    private String name;
    private String value;

    public UserPropertyParameterInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
