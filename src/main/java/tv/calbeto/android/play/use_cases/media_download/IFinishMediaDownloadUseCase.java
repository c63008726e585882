/*
 * Contract for finishing a media download from request params, with a reporting manager for the
 * implementation to update; it returns an untyped API response.
 */
package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.reporting.ReportingManager;

public interface IFinishMediaDownloadUseCase {
    ApiResponse<Object> execute(Map<String, String> params, ReportingManager reportingManager);
}
