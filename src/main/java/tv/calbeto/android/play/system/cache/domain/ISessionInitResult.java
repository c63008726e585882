/*
 * Read-only view of a cached session init response paired with its token.
 */
package tv.calbeto.android.play.system.cache.domain;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

public interface ISessionInitResult {

    ApiResponse<SessionInitResult> getResponse();

    String getToken();
}
