/*
 * Data model with a single offer id field and no accessor; toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One offer of a product.
 */
public class ApiOffer {

    private String offer_id;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
