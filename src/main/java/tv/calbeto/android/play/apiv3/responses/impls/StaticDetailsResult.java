/*
 * Result bundling the appdata, general and system sections; no code here assigns them, so they
 * stay null unless filled reflectively.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import tv.calbeto.android.play.apiv3.responses.Result;
import tv.calbeto.android.play.apiv3.responses.session.AppData;
import tv.calbeto.android.play.apiv3.responses.session.General;

public class StaticDetailsResult implements Result {
    private AppData appdata;
    private General general;
    /**
     * Written fully qualified so that the simple name System in this file still means
     * java.lang.System.
     */
    private tv.calbeto.android.play.apiv3.responses.session.System system;

    public AppData getAppdata() { return this.appdata; }
    public General getGeneral() { return this.general; }
    public tv.calbeto.android.play.apiv3.responses.session.System getSystem()   { return this.system;  }

}
