/*
 * Contract for asking the API to prepare a download of an item in a given language.
 */
package tv.calbeto.android.play.use_cases

import tv.calbeto.android.play.apiv3.responses.ApiResponse
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult

interface IPrepareDownloadUseCase {

    fun execute(streamtype: String, item: String, language: String): ApiResponse<PrepareDownloadResult>
}
