/*
 * Fills the inherited params map for a payment item state request, taking the image format from
 * the CodecManager singleton, and returns that same map.
 */
package tv.calbeto.android.play.use_cases.payment_item_state;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

public class PaymentItemStateParamsBuilder extends ParamsBuilder {
    public Map<String, String> build(int mediaId, Streamtype streamtype, int performTransaction) {
        params.put("imageFormat", CodecManager.getInstance().getImageFormat());
        params.put("item", String.valueOf(mediaId));
        // Sent as decimal text, so 1 becomes "1".
        params.put("performTransactionIfPossible", String.valueOf(performTransaction));
        // Like the download builder, this sends getSingular of the enum name.
        params.put("streamtype", Streamtype.getSingular(streamtype.name()));

        return params;
    }
}
