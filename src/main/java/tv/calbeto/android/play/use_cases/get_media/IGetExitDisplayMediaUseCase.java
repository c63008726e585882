/*
 * Declares the exit-display media use case, which takes a params builder, stream type, exit type,
 * channel and item ids and a style flag, and returns an API response holding a MediaResult array.
 */
package tv.calbeto.android.play.use_cases.get_media;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.enums.ExitPlayMediaType;

public interface IGetExitDisplayMediaUseCase {

  ApiResponse<MediaResult[]> execute(
    ExitDisplayMediaParamsBuilder exitDisplayMediaParamsBuilder,
    Streamtype streamtype, ExitPlayMediaType exitPlayMediaType,
    String channelId, String itemId, boolean isStyleDefined);
}
