/*
 * Parameter object carrying the new alias, set only by the constructor; toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the change-alias call.
 */
public class ChangeLoginAliasParameterInfo {

    private String alias;

    public ChangeLoginAliasParameterInfo(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
