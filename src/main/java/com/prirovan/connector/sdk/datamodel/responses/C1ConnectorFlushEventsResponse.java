/*
 * Has no constructor or setters, so the shown code only reads these fields, through getters that
 * return them unchanged, or null when unset.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.ActionGroup;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer to sent tracking events: the stream status and what is known of the user.
 */
public class C1ConnectorFlushEventsResponse {

    private String status;
    private String stream_status;
    private String user_status;
    private String[] product_ids;
    /**
     * Holds a single ActionGroup object, not an array.
     */
    private ActionGroup action_groups;

    public String getStatus() {
        return status;
    }

    public String getStream_status() {
        return stream_status;
    }

    public String getUser_status() {
        return user_status;
    }

    /**
     * Returns the internal array itself, so changing its elements changes this response.
     */
    public String[] getProduct_ids() {
        return product_ids;
    }

    public ActionGroup getAction_groups() {
        return action_groups;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
