/*
 * Contains no fields; the only member is toString, which delegates this instance to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * User group actions that match a user or tracking id.
 */
public class C1ConnectorMatchingUserGroupsResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
