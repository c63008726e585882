/*
 * Fills the inherited params map with a query for one page of at most eight related media,
 * starting at zero, that excludes the given item and is auto-filled from the channel; the two
 * flags add includeUGC and item.
 */
package tv.calbeto.android.play.use_cases.get_media;

import java.util.Map;

import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

public class ExitDisplayMediaParamsBuilder extends ParamsBuilder {

  public Map<String, String> build(String itemId, String channelId, boolean isUGSType,
    boolean isStyleDefined) {
    params.put("imageFormat", CodecManager.getInstance().getImageFormat());
    params.put("addConnectedMedia", "persons");
    params.put("additionalFields", "slug");
    params.put("autoFillResults", channelId);
    params.put("excludeItems", itemId);
    params.put("limit", "8");
    params.put("start", "0");
    if (isUGSType) {
      params.put("includeUGC", "1");
    }
    if (isStyleDefined) {
      params.put("item", itemId);
    }
    return params;
  }
}
