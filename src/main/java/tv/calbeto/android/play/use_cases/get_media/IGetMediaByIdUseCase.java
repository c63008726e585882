/*
 * Declares the media-by-id use case, which takes a params builder, media id, play mode, global id
 * and remote parameters, and returns an untyped API response.
 */
package tv.calbeto.android.play.use_cases.get_media;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.enums.PlayMode;

public interface IGetMediaByIdUseCase {

  ApiResponse<?> execute(GetMediaParamsBuilder getMediaParamsBuilder, String mediaId,
    PlayMode playmode, int globalId, RemoteParams remoteParams);

}
