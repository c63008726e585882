/*
 * Holds a single app_id fixed at construction with no accessor; toString via ModelPrinter is its
 * only reader.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the Apple refresh-token validation.
 */
public class ValidateAppleSignInParameterInfo {

    private String app_id;

    public ValidateAppleSignInParameterInfo(String app_id) {
        this.app_id = app_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
