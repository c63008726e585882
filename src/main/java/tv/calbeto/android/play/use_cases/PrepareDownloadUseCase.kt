/*
 * Forwards a download-preparation request to the API controller and returns its response after
 * ApiFailedException.checkResponse has checked it.
 */
package tv.calbeto.android.play.use_cases

import tv.calbeto.android.play.api.exeption.ApiFailedException
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.apiv3.responses.ApiResponse
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult

class PrepareDownloadUseCase(private val apiController: IApiController) : IPrepareDownloadUseCase {
    override fun execute(
        streamtype: String,
        item: String,
        language: String
    ): ApiResponse<PrepareDownloadResult> {
        // The checked response is returned whole, so callers read the result from the ApiResponse
        // wrapper themselves.
        return ApiFailedException.checkResponse(
            apiController.prepareDownload(
                streamtype,
                item,
                language
            )
        )
    }
}
