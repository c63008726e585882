/*
 * Carries a single General object behind a getter; no code here assigns the field, so it stays
 * null unless filled reflectively.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import tv.calbeto.android.play.apiv3.responses.Result;
import tv.calbeto.android.play.apiv3.responses.session.General;

public class GeoCodeResult implements Result {
    private General general;

    public General                          getGeneral()    { return this.general;    }

}
