/*
 * Prepares a media download by sending the caller's params through the API controller. The typed
 * response passes through ApiFailedException.checkResponse before it is returned.
 */
package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;

public class PrepareMediaDownloadUseCase implements IPrepareMediaDownloadUseCase {
    private final IApiController apiController;

    public PrepareMediaDownloadUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public ApiResponse<MediaDownloadResult> execute(Map<String, String> params) {
        // Unlike the finish step, no reporting happens here; the checked response goes straight
        // back to the caller.
        return ApiFailedException.checkResponse(apiController.prepareMediaDownload(params));
    }
}
