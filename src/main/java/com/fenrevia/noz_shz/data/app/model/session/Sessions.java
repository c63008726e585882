/*
 * Groups Session entries under an SSO id and a service id. The constructor takes ssoId before
 * serviceId, the reverse of the field order.
 */
package com.fenrevia.noz_shz.data.app.model.session;

import java.util.List;

public class Sessions {

    public final String serviceId;
    public final String ssoId;
    public final List<Session> sessions;

    public Sessions(String ssoId,String serviceId, List<Session> sessions){
        this.ssoId = ssoId;
        this.serviceId = serviceId;
        this.sessions = sessions;
    }
}
