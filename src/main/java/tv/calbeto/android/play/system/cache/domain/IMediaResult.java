/*
 * Read-only view of a cached media API response.
 */
package tv.calbeto.android.play.system.cache.domain;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

public interface IMediaResult {
    ApiResponse getResponse();
}
