/*
 * Data model holding a string array of parameters; the getter returns the array itself, so callers
 * can change its elements.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The CMS snippet of an action group.
 */
public class CmsSnippet {

    private String[] parameters;

    public String[] getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
