/*
 * Parameter object carrying the new login name, fixed at construction; toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the change-login-name call.
 */
public class ChangeLoginParameterInfo {

    private String login;

    public ChangeLoginParameterInfo(String login) {
        this.login = login;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
