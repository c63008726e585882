/*
 * Parameter object carrying one document id, set only by the constructor; toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the add-bookmark call.
 */
public class BookmarkParameterInfo {

    private String document_id;

    public BookmarkParameterInfo(String document_id) {
        this.document_id = document_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
