/*
 * Data model holding one CmsSnippet with only a getter; toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A user group action of a tracking answer.
 */
public class ActionGroup {

    private CmsSnippet cms_snippet;

    public CmsSnippet getCms_snippet() {
        return cms_snippet;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
