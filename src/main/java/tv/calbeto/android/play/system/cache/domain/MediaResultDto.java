/*
 * Immutable wrapper that exposes one ApiResponse through IMediaResult.
 */
package tv.calbeto.android.play.system.cache.domain;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

public class MediaResultDto implements IMediaResult {
    
    private final ApiResponse response;

    public MediaResultDto(final ApiResponse response) {
        this.response = response;
    }

    @Override
    public ApiResponse getResponse() {
        return response;
    }
}
