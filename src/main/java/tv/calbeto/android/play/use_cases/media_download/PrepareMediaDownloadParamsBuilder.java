/*
 * Fills the inherited params map for preparing a media download and returns that same map. The
 * protection value is fixed at "plain" and triggeredBy at "sdk".
 */
package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

public class PrepareMediaDownloadParamsBuilder extends ParamsBuilder {
    public Map<String, String> build(int itemId, Streamtype streamtype) {
        params.put("item", String.valueOf(itemId));
        params.put("protection", "plain");
        // Sends Streamtype.getSingular applied to the enum constant's name, not the name itself.
        params.put("streamtype", Streamtype.getSingular(streamtype.name()));
        params.put("triggeredBy", "sdk");

        return params;
    }
}
