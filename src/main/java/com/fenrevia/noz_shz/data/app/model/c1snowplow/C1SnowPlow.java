/*
 * Mutable holder for action group parameters, product ids, user status and meter status. The
 * constructor stores the given array and list references as they are, so later changes made by the
 * caller show up here.
 */
package com.fenrevia.noz_shz.data.app.model.c1snowplow;

import java.util.List;

public class C1SnowPlow {
    public C1SnowPlow(String[] actionGroupsParms, List<String> productIDs, String userStatus, String meterStatus) {
        
        this.actionGroupsParms = actionGroupsParms;
        this.productIDs = productIDs;
        this.userStatus = userStatus;
        this.meterStatus = meterStatus;

    }
    public String[] actionGroupsParms;
    public List<String> productIDs;
    public String userStatus;
    public String meterStatus;
}
