/*
 * Reports a finished media download to the server and then records it locally through the
 * reporting manager. The server response first goes through ApiFailedException.checkResponse. Only
 * after that call returns does the code read "item" back from the same params map, parse it as the
 * media id and fire an "offline" download event.
 */
package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;
import java.util.Objects;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.reporting.ReportingManager;

public class FinishMediaDownloadUseCase implements IFinishMediaDownloadUseCase {
    private final IApiController apiController;

    public FinishMediaDownloadUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public ApiResponse<Object> execute(Map<String, String> params, ReportingManager reportingManager) {
        ApiResponse<Object> response = ApiFailedException.checkResponse(apiController.finishMediaDownload(params));
        String item = params.get("item");
        // A missing "item" key fails here with a NullPointerException, after the server call has
        // already been made.
        Objects.requireNonNull(item);
        // The value must parse as an int. The finish params builder writes it with String.valueOf,
        // so it round-trips.
        reportingManager.mediaID = Integer.parseInt(item);
        reportingManager.executeDownloadEvent("offline");

        return response;
    }
}
