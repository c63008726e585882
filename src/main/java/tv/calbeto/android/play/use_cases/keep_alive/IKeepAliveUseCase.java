/*
 * Declares one no-argument operation that returns an API response with an untyped result.
 */
package tv.calbeto.android.play.use_cases.keep_alive;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

public interface IKeepAliveUseCase {
    ApiResponse<Object> execute();
}
