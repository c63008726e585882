/*
 * No fields; toString alone is declared and delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One bookmark.
 */
public class C1GetBookmarksResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
