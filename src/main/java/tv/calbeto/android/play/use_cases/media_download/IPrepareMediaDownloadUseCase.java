/*
 * Contract that sends media download request params and returns a response typed to
 * MediaDownloadResult.
 */
package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;

public interface IPrepareMediaDownloadUseCase {
    ApiResponse<MediaDownloadResult> execute(Map<String, String> params);
}
