/*
 * Builds the exit-display query with the supplied builder, asks the API controller for the media
 * list, and returns the response after passing it through ApiFailedException.checkResponse.
 */
package tv.calbeto.android.play.use_cases.get_media;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.enums.ExitPlayMediaType;

public class GetExitDisplayMediaUseCase implements
  IGetExitDisplayMediaUseCase {

  private final IApiController apiController;

  public GetExitDisplayMediaUseCase(IApiController apiController) {
    this.apiController = apiController;
  }

  @Override
  public ApiResponse<MediaResult[]> execute(
    ExitDisplayMediaParamsBuilder exitDisplayMediaParamsBuilder,
    Streamtype streamtype, ExitPlayMediaType exitPlayMediaType,
    String channelId, String itemId, boolean isStyleDefined) {

    // Arguments are matched by position: the caller's isStyleDefined goes into the builder's third
    // parameter, which adds includeUGC, and the userrecommendations comparison goes into the
    // fourth, which adds item.
    final Map<String, String> exitDisplayMediaParams = exitDisplayMediaParamsBuilder
      .build(itemId, channelId, isStyleDefined,
        exitPlayMediaType == ExitPlayMediaType.userrecommendations);
    ApiResponse<MediaResult[]> response = apiController.getExitDisplayMedia(
      exitDisplayMediaParams, streamtype, exitPlayMediaType, itemId);
    return ApiFailedException.checkResponse(response);
  }
}
