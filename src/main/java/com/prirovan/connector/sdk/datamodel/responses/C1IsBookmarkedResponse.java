/*
 * Wraps one boolean set by the constructor and returned by isBookmarked; as a primitive it always
 * holds true or false and is never null.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Whether a document is bookmarked.
 */
public class C1IsBookmarkedResponse {

    private boolean bookmarked;

    public C1IsBookmarkedResponse(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
