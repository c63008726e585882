/*
 * Fills the inherited params map with the five fields of a finished media download and returns
 * that same map. Each int argument becomes decimal text, so itemId 42 becomes "42".
 */
package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.use_cases.ParamsBuilder;

public class FinishMediaDownloadParamsBuilder extends ParamsBuilder {
    public Map<String, String> build(int itemId, String streamtype, int opId, String result, int bytes) {
        params.put("item", String.valueOf(itemId));
        params.put("streamtype", streamtype);
        params.put("operationid", String.valueOf(opId));
        params.put("result", result);
        params.put("bytes", String.valueOf(bytes));

        return params;
    }
}
